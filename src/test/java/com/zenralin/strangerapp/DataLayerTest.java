/*
 * Checks the pieces beneath the screens: email validation in Const, what SessionManager keeps
 * between instances, the foreground tracking in MyApplication, and the thread on which Retrofit
 * callbacks run. Each test starts from TestSupport.reset.
 */
package com.zenralin.strangerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.zenralin.strangerapp.activity.BlockedActivity;
import com.zenralin.strangerapp.activity.ReportActivity;
import com.zenralin.strangerapp.modal.settings.AppSettings;
import com.zenralin.strangerapp.retrofit.Const;
import com.zenralin.strangerapp.retrofit.RetrofitClient;
import com.zenralin.strangerapp.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private static SessionManager session() {
        // A new instance on each call, so passing asserts show the state lives in storage rather
        // than in one object.
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void emailCheck() {
        assertTrue(Const.isEmailValid("ann@example.com"));
        // Empty, null, missing domain and an embedded space must all be rejected.
        assertFalse(Const.isEmailValid(""));
        assertFalse(Const.isEmailValid(null));
        assertFalse(Const.isEmailValid("ann@"));
        assertFalse(Const.isEmailValid("ann example.com"));
    }

    @Test
    public void sessionKeepsUserWalletAndMatchedIds() throws Exception {
        // With nobody signed in, a wallet change must not create a user; getUser stays null.
        session().manageWallet(true, 10);
        assertNull(session().getUser());

        TestSupport.signIn("ann@example.com");
        // The two wallet changes of 10 and 30 must leave 80 coins on top of the balance signIn set
        // up. The identity and the stored app settings must survive untouched.
        session().manageWallet(true, 10);
        session().manageWallet(false, 30);
        assertEquals(80, session().getUser().getData().getCoins());
        assertEquals("ann@example.com", session().getUser().getData().getIdentity());
        assertEquals(20, session().getAppSettings().getData().getCallPriceMin());

        session().saveMatchedFakeUser(1);
        session().saveMatchedFakeUser(3);
        // Matched ids come back as a list in the order they were saved.
        assertEquals(Arrays.asList(1, 3), session().getMatchedFakeUsers());
    }

    @Test
    public void foregroundWhileAnActivityIsStarted() {
        assertFalse(MyApplication.isAppInForeground());
        ActivityController<BlockedActivity> first = Robolectric.buildActivity(BlockedActivity.class).setup();
        assertTrue(MyApplication.isAppInForeground());
        ActivityController<ReportActivity> second = Robolectric.buildActivity(ReportActivity.class).setup();
        // Stopping the first activity keeps the app in the foreground while the second is still
        // started. It drops to the background only when the second stops too.
        first.pause().stop();
        assertTrue(MyApplication.isAppInForeground());
        second.pause().stop();
        assertFalse(MyApplication.isAppInForeground());
    }

    @Test
    public void callbacksArriveOnMainThread() {
        // Single-element arrays let the anonymous callback hand results back to the test thread.
        Thread[] thread = new Thread[1];
        AppSettings[] body = new AppSettings[1];
        RetrofitClient.getService().fetchAppSettings("123").enqueue(new Callback<AppSettings>() {
            @Override
            public void onResponse(Call<AppSettings> call, Response<AppSettings> response) {
                body[0] = response.body();
                thread[0] = Thread.currentThread();
            }

            @Override
            public void onFailure(Call<AppSettings> call, Throwable t) {
                // Records the thread on failure too, so the wait ends on either outcome. The body
                // assertion below then requires a success.
                thread[0] = Thread.currentThread();
            }
        });
        TestSupport.await(() -> thread[0] != null);
        // Both outcomes must be delivered on the main looper's thread, not on the thread that ran
        // the request.
        assertSame(Looper.getMainLooper().getThread(), thread[0]);
        assertTrue(body[0].isStatus());
    }
}
