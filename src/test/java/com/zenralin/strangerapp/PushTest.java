/*
 * These Robolectric tests check how the app reacts to Firebase data messages and to the ringing
 * and request screens those messages open. Each test signs a user into the shared backend through
 * TestSupport, delivers a message with push on a worker thread, and then drains the main looper
 * with idle, idleFor or TestSupport.await. It then checks which activities and services were
 * started or stopped, the notifications posted under a sender name's hash code, any local
 * broadcasts, and the statuses the backend recorded. Ringing tests move the paused looper's clock
 * past the ring timeout so the timeout fires at once. setUp clears backend state and the service's
 * static handled-call record, so no test sees an earlier test's calls.
 */
package com.zenralin.strangerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.standin.backend.StubBackend;
import com.zenralin.strangerapp.activity.BlockedActivity;
import com.zenralin.strangerapp.activity.FakeVideoActivity;
import com.zenralin.strangerapp.activity.IncomingFakeCallActivity;
import com.zenralin.strangerapp.activity.MainActivity;
import com.zenralin.strangerapp.activity.RequestNotificationActivity;
import com.zenralin.strangerapp.activity.RequestProfileActivity;
import com.zenralin.strangerapp.activity.WalletActivity;
import com.zenralin.strangerapp.retrofit.RetrofitClient;
import com.zenralin.strangerapp.utils.IncomingCallService;
import com.zenralin.strangerapp.utils.MyFirebaseMessagingService;
import com.zenralin.strangerapp.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * This is the single backend instance TestSupport holds for the whole JVM, and reading it
     * initializes TestSupport, which starts that backend.
     */
    private static final StubBackend BACKEND = TestSupport.BACKEND;
    private final Application app = RuntimeEnvironment.getApplication();
    private NotificationManager nm;

    @Before
    public void setUp() {
        // The backend outlives each test instance, so it is reset before anything else touches it.
        TestSupport.reset();
        // handledCalls is static and survives between tests in the same JVM, so without clearing
        // it a request or call id handled earlier could make a later push count as a duplicate.
        MyFirebaseMessagingService.handledCalls.clear();
        // Notifications are read back through this manager's shadow, looked up by the id the app
        // posts them under.
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric's keyguard shadow throws on the null dismiss callback the ringing screen passes unless locked
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        // Robolectric's simulated view animations step the ringing screen's endless pulse in idle() forever
        ShadowView.setUseRealViewAnimations(true);
    }

    /** Delivers a data message on a worker thread, as Firebase does; the main looper is not idled. */
    private void push(String... keyValues) throws Exception {
        // keyValues must alternate key and value, so it needs an even number of arguments; every
        // value is stored as a string, which is why ids are passed as "" + id.
        Bundle b = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) b.putString(keyValues[i], keyValues[i + 1]);
        // Each push gets a fresh service instance that has already run through onCreate.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // A one-element array lets the lambda hand a failure back, because a captured local
        // variable cannot be reassigned.
        Throwable[] error = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                // The bundle's string pairs become the message's data payload, which is what the
                // service dispatches on ("type" and the rest).
                service.onMessageReceived(new RemoteMessage(b));
            } catch (Throwable t) {
                error[0] = t;
            }
        });
        worker.start();
        // join makes push synchronous for work done on the worker thread, but anything the service
        // posts to the main looper stays queued until idle, idleFor or await runs it.
        worker.join();
        // A failure on the worker thread would otherwise be lost, so it is rethrown on the test
        // thread to fail the test.
        if (error[0] != null) throw new AssertionError(error[0]);
    }

    private static void idle() {
        // idle runs only the main-looper tasks that are already due and never advances the clock,
        // so delayed tasks such as ring timeouts stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The receiver is never unregistered, so it collects every matching broadcast until the test
     * ends; it must be registered before the push, and because LocalBroadcastManager delivers
     * through the main looper, the list fills only after the looper runs.
     */
    private List<Intent> listen(String action) {
        List<Intent> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter(action));
        return got;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // The check that the intent targets the expected screen comes before building it, so a
        // test fails plainly when the app started a different activity; setup then drives the
        // activity through create, start, resume and visible.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private IncomingFakeCallActivity ring(int callId, String video) {
        // This builds the ringing screen directly instead of through a push, using the same
        // call_id, caller_name and video_url extras a push produces.
        return open(IncomingFakeCallActivity.class, new Intent(app, IncomingFakeCallActivity.class)
                .putExtra("call_id", callId).putExtra("caller_name", "Jenny").putExtra("video_url", video));
    }

    /** The missed-call notice is posted from a worker thread, as it may fetch the caller's picture. */
    private void awaitMissedNotice() {
        // This waits rather than asserting once, because the missed notice is posted from a worker
        // thread at an unknown moment.
        TestSupport.await(() -> {
            // The id is the caller name's hash code, the same id the "Incoming video call" notice
            // uses, so the missed notice replaces it in that slot; waiting for the text is what
            // tells the two apart.
            Notification n = shadowOf(nm).getNotification("Jenny".hashCode()); // none until the thread posts
            return n != null && "Missed video call".equals(text(n, Notification.EXTRA_TEXT));
        });
    }

    private static String text(Notification n, String key) {
        // String.valueOf turns a missing extra into the text "null" instead of throwing, so a
        // failed assertEquals shows what was there.
        return String.valueOf(n.extras.getCharSequence(key));
    }

    @Test
    public void fakeCallPushRingsWithServiceAndTimesOutAsMissed() throws Exception {
        TestSupport.signIn("ann@example.com");
        int id = BACKEND.addCall(1, "Jenny", "", "ringing");
        // The is_auto_call flag is set and no activity is in the foreground, and the test expects
        // the app to start nothing for this push.
        push("type", "fake_call", "call_id", "" + id, "caller_name", "Jenny", "is_auto_call", "1");
        idle();
        assertNull("auto call ignored in background", TestSupport.nextStarted());

        // Without the auto flag the ringing screen and IncomingCallService start during the push
        // itself, so no idle is needed before reading them.
        push("type", "fake_call", "call_id", "" + id, "caller_name", "Jenny", "video_url", "videos/1.mp4");
        Intent ringing = TestSupport.nextStarted();
        assertEquals(IncomingFakeCallActivity.class.getName(), ringing.getComponent().getClassName());
        assertEquals(id, ringing.getIntExtra("call_id", 0));
        assertEquals("Jenny", ringing.getStringExtra("caller_name"));
        assertEquals("videos/1.mp4", ringing.getStringExtra("video_url"));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(IncomingCallService.class.getName(), service.getComponent().getClassName());
        assertEquals(id, service.getIntExtra("call_id", 0));
        assertEquals("Incoming video call", text(shadowOf(nm).getNotification("Jenny".hashCode()), Notification.EXTRA_TEXT));

        // Moving the clock 61 seconds puts it past the ring timeout, and the others tests pin that
        // timeout at no more than 60 seconds; the status change and the missed notice then arrive
        // from other threads, hence the awaits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        TestSupport.await(() -> "missed".equals(BACKEND.callStatus(id)));
        awaitMissedNotice();
    }

    @Test
    public void profileRequestPushOpensRequestScreenAndDropsHandledDuplicate() throws Exception {
        TestSupport.signIn("ann@example.com");
        // The request screen is started during the push, so nextStarted finds it without idling.
        push("type", "profile_request", "request_id", "1", "requester_name", "Priya");
        Intent first = TestSupport.nextStarted();
        assertEquals(1, first.getIntExtra("request_id", 0));
        open(RequestNotificationActivity.class, first).findViewById(R.id.btn_decline).performClick();
        TestSupport.await(() -> "declined".equals(BACKEND.requestStatus(1)));
        assertEquals(MainActivity.class.getName(), TestSupport.awaitStarted().getComponent().getClassName());

        // The same request id is pushed again after it was declined, and the test expects the
        // screen to open and finish at once.
        push("type", "profile_request", "request_id", "1", "requester_name", "Priya");
        assertTrue(open(RequestNotificationActivity.class, TestSupport.nextStarted()).isFinishing());
    }

    @Test
    public void backAfterAcceptSendsNoDecline() throws Exception {
        TestSupport.signIn("ann@example.com");
        RequestNotificationActivity screen = open(RequestNotificationActivity.class, new Intent(app, RequestNotificationActivity.class)
                .putExtra("request_id", 1).putExtra("requester_name", "Priya"));
        // Back is pressed right after Accept to show that leaving the screen does not also send a
        // decline.
        screen.findViewById(R.id.btn_accept).performClick();
        screen.onBackPressed();
        assertEquals(RequestProfileActivity.class.getName(), TestSupport.awaitStarted().getComponent().getClassName());
        // Fifty rounds of idling with a 10 ms sleep give about half a second for any late backend
        // reply, so a stray decline would show up as another started activity or a changed status.
        for (int i = 0; i < 50; i++) {
            idle();
            Thread.sleep(10);
        }
        assertNull(TestSupport.nextStarted());
        assertEquals("accepted", BACKEND.requestStatus(1));
    }

    @Test
    public void earlierCallTimeoutLeavesNewerCallFromSameCallerRinging() throws Exception {
        TestSupport.signIn("ann@example.com");
        int first = BACKEND.addCall(1, "Jenny", "", "ringing");
        int second = BACKEND.addCall(1, "Jenny", "", "ringing");
        // The first call starts ringing at fake time 0.
        push("type", "fake_call", "call_id", "" + first, "caller_name", "Jenny");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The second call comes from the same caller and so shares the notification id, 30 seconds
        // into the first call's ring.
        push("type", "fake_call", "call_id", "" + second, "caller_name", "Jenny");
        // After 31 more seconds the first call has rung for 61 seconds and times out, while the
        // second has rung for only 31.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        TestSupport.await(() -> "missed".equals(BACKEND.callStatus(first)));
        assertEquals("Incoming video call", text(shadowOf(nm).getNotification("Jenny".hashCode()), Notification.EXTRA_TEXT));
        // The newer call is still ringing, so its notice must keep its text and the call service
        // must not have been stopped.
        assertNull(shadowOf(app).getNextStoppedService());
        assertEquals("ringing", BACKEND.callStatus(second));
    }

    @Test
    public void requestEndedPushClosesOpenRequestScreen() throws Exception {
        // No one is signed in; the request screen still opens from the push.
        push("type", "profile_request", "request_id", "1", "requester_name", "Priya");
        RequestNotificationActivity screen = open(RequestNotificationActivity.class, TestSupport.nextStarted());
        // The notification id is the requester name's hash code.
        assertEquals("Priya wants to connect", text(shadowOf(nm).getNotification("Priya".hashCode()), Notification.EXTRA_TITLE));

        // request_ended carries no request id, yet it must still close the open screen.
        push("type", "request_ended");
        idle();
        assertTrue(screen.isFinishing());
        // A size of zero means every notification was cancelled, including the request notice
        // checked above.
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void coinsAddedPushUpdatesSessionAndBroadcasts() throws Exception {
        TestSupport.signIn("ann@example.com");
        // This brings the backend balance in line with the pushed value, so the later sync from
        // the backend broadcasts 150 as well instead of overwriting the local update.
        RetrofitClient.getService().addCoins("123", 1, 50).execute();
        List<Intent> updates = listen("com.zenralin.strangerapp.ACTION_COINS_UPDATED");
        push("type", "coins_added", "coins", "150", "title", "Coins added");
        // The session is written during the push itself, before any backend reply.
        assertEquals(150, new SessionManager(app).getUser().getData().getCoins());

        TestSupport.await(() -> updates.size() == 2); // the local update, then the backend sync
        for (Intent update : updates) assertEquals(150, update.getIntExtra("coins", 0));
        assertEquals(150, new SessionManager(app).getUser().getData().getCoins());
        // The coins push also posts exactly one notification.
        assertEquals(1, shadowOf(nm).size());
    }

    @Test
    public void messageIsNotificationInBackgroundAndInAppBroadcastInForeground() throws Exception {
        List<Intent> inApp = listen("com.zenralin.strangerapp.ACTION_SHOW_IN_APP_DIALOG");
        // With no activity in the foreground, an is_in_app message still becomes a notification
        // and not a broadcast.
        push("title", "Hello", "body", "World", "is_in_app", "true", "image", BACKEND.baseUrl() + "none.png");
        idle();
        assertTrue(inApp.isEmpty());
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Hello", text(n, Notification.EXTRA_TITLE));
        assertEquals("World", text(n, Notification.EXTRA_TEXT));
        // Tapping the notification opens MainActivity, with is_in_app passed through as the string
        // "true".
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("true", tap.getStringExtra("is_in_app"));

        // Building an activity puts one in the foreground, so the next message should arrive as an
        // in-app broadcast instead of a new notification.
        Robolectric.buildActivity(BlockedActivity.class).setup();
        push("title", "Offer", "body", "Half price", "is_in_app", "true", "button_text", "Open");
        idle();
        assertEquals(1, inApp.size());
        assertEquals("Offer", inApp.get(0).getStringExtra("title"));
        assertEquals("Open", inApp.get(0).getStringExtra("button_text"));
        // The count is still 1, so the foreground message posted nothing.
        assertEquals(1, shadowOf(nm).size());
    }

    @Test
    public void newTokenIsSentToBackend() throws Exception {
        TestSupport.signIn("ann@example.com");
        // onNewToken runs on the test thread, and the upload finishes later, hence the await.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("tok-42");
        TestSupport.await(() -> "tok-42".equals(BACKEND.fcmTokenOf(1)));
    }

    @Test
    public void callServiceNotificationOpensRingingScreenAndItsDeclineEndsTheCall() throws Exception {
        TestSupport.signIn("ann@example.com");
        int id = BACKEND.addCall(1, "Jenny", "", "ringing");
        IncomingFakeCallActivity screen = ring(id, "videos/1.mp4");
        // The service gets the same extras the ringing screen was opened with.
        Intent extras = new Intent(screen.getIntent()).setClass(app, IncomingCallService.class);
        // startCommand(0, 1) passes flags 0 and start id 1, which is how the service enters the
        // foreground with its notification.
        IncomingCallService service = Robolectric.buildService(IncomingCallService.class, extras).create().startCommand(0, 1).get();
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertFalse(shadowOf(service).isForegroundStopped());
        Intent full = shadowOf(n.fullScreenIntent).getSavedIntent();
        assertEquals(IncomingFakeCallActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(id, full.getIntExtra("call_id", 0));
        assertEquals("videos/1.mp4", full.getStringExtra("video_url"));
        assertNotNull(shadowOf(nm).getNotification("Jenny".hashCode()));

        // The second action must be Decline, and send fires its pending intent as a tap would.
        assertEquals("Decline", n.actions[1].title.toString());
        n.actions[1].actionIntent.send();
        TestSupport.await(() -> "declined".equals(BACKEND.callStatus(id)));
        // A decline removes the caller's notice, closes the ringing screen and stops the call
        // service.
        assertNull(shadowOf(nm).getNotification("Jenny".hashCode()));
        assertTrue(screen.isFinishing());
        assertEquals(IncomingCallService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void acceptOpensVideoCallWithCoinsAndBuyCoinsWhenShort() throws Exception {
        TestSupport.signIn("ann@example.com");
        int id = BACKEND.addCall(1, "Jenny", "", "ringing");
        IncomingFakeCallActivity screen = ring(id, "videos/1.mp4");
        screen.findViewById(R.id.btn_accept).performClick();
        Intent video = TestSupport.awaitStarted();
        assertEquals(FakeVideoActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getBooleanExtra("fake_call_mode", false));
        // The default given here is true, so passing proves the extra was set to false explicitly.
        assertFalse(video.getBooleanExtra("extra_is_insufficient_coins", true));
        assertEquals("videos/1.mp4", video.getStringExtra("fake_call_video"));
        TestSupport.await(() -> "answered".equals(BACKEND.callStatus(id)));
        assertTrue(screen.isFinishing());

        // The user's id is read from what signIn returns so the next call belongs to that user.
        int poor = TestSupport.signIn("new@example.com").getData().getId(); // 20 coins
        int id2 = BACKEND.addCall(poor, "Jenny", "", "ringing");
        ring(id2, "").findViewById(R.id.btn_accept).performClick();
        // Accepting without enough coins shows a dialog instead of the video screen, and the call
        // is then reported as missed.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TestSupport.await(() -> "missed".equals(BACKEND.callStatus(id2)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_buy_coins).performClick();
        assertEquals(WalletActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    @Test
    public void declineReportsDeclinedAndUnansweredCallIsMissed() throws Exception {
        TestSupport.signIn("ann@example.com");
        int id = BACKEND.addCall(1, "Jenny", "", "ringing");
        IncomingFakeCallActivity screen = ring(id, "videos/1.mp4");
        screen.findViewById(R.id.btn_decline).performClick();
        TestSupport.await(() -> "declined".equals(BACKEND.callStatus(id)));
        assertTrue(screen.isFinishing());

        int id2 = BACKEND.addCall(1, "Jenny", "", "ringing");
        IncomingFakeCallActivity unanswered = ring(id2, "videos/1.mp4");
        // Exactly 60 seconds is enough for the ringing screen's own timeout to mark the call
        // missed and finish the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        TestSupport.await(() -> "missed".equals(BACKEND.callStatus(id2)));
        assertTrue(unanswered.isFinishing());
        awaitMissedNotice();
    }
}
