/*
 * Static helpers shared by every test class: BACKEND starts once and publishes its URL through a
 * system property, await polls a condition while draining the main looper, signIn seeds the
 * session from the backend, and nextStarted and awaitStarted consume Robolectric's queue of
 * started activities. withBackendDown temporarily swaps the private static service field of
 * RetrofitClient by reflection for a client whose calls all fail, and restores the saved one
 * afterwards.
 */
package com.zenralin.strangerapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.standin.backend.StubBackend;
import com.zenralin.strangerapp.modal.User;
import com.zenralin.strangerapp.retrofit.ApiService;
import com.zenralin.strangerapp.retrofit.RetrofitClient;
import com.zenralin.strangerapp.utils.SessionManager;

import org.junit.function.ThrowingRunnable;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/** Shared test plumbing: one stub backend per test JVM, and waiting for its replies. */
public final class TestSupport {

    /** Started before RetrofitClient first reads the base URL; each test class calls reset() first. */
    public static final StubBackend BACKEND = startBackend();

    private static StubBackend startBackend() {
        // Port 0 lets the system pick a free port, and the URL property is set before BACKEND is
        // assigned.
        StubBackend backend = StubBackend.start(0);
        System.setProperty("stranger.backend.url", backend.baseUrl());
        return backend;
    }

    public static void reset() {
        BACKEND.reset();
    }

    /** Runs the main looper until the condition holds: backend replies arrive from other threads. */
    public static void await(BooleanSupplier condition) {
        // The deadline is 10 seconds of wall-clock time, not looper time, because replies come
        // from real threads.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            // Each round runs the main-looper tasks that are due, which is where replies posted
            // from other threads get handled, then sleeps 10 ms to let those threads make
            // progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Puts a backend user and the app settings in the session, as sign-in and the splash do. */
    public static User signIn(String identity) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("identity", identity);
        // The identity chooses which backend user comes back, and the test reads that user's id
        // and fields from the result.
        User user = RetrofitClient.getService().registerUser("123", map).execute().body();
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.saveUser(user);
        session.saveAppSettings(RetrofitClient.getService().fetchAppSettings("123").execute().body());
        return user;
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        // Each call removes the intent from the queue, so a started activity is seen only once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity and returns its intent. */
    public static Intent awaitStarted() {
        Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the intent that ended the wait; calling
        // nextStarted again would consume the next one instead.
        await(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    /** Runs body with the app's backend client pointed at a closed port, so every call fails. */
    public static void withBackendDown(ThrowingRunnable body) throws Throwable {
        int port;
        // The socket is opened on a free port and closed at once, so nothing listens there and
        // connections to it fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // service is a private static field, so it is reached by reflection and set with a null
        // target.
        Field field = RetrofitClient.class.getDeclaredField("service");
        field.setAccessible(true);
        // The current client is saved through getService before the swap so the finally block can
        // put it back.
        Object saved = RetrofitClient.getService();
        field.set(null, new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + port + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ApiService.class));
        try {
            body.run();
        } finally {
            // The saved client is restored even when body throws, so later tests talk to the real
            // backend again.
            field.set(null, saved);
        }
    }
}
