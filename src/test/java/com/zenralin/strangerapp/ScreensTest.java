/*
 * These Robolectric tests check single screens: splash routing, the home list and its buttons, the
 * in-app message dialog, gender selection, the outgoing call screen and the report form. Each test
 * resets the shared backend, builds an activity directly, clicks views and drains the main looper.
 * It then checks the next started activity's intent, the latest toast or dialog, and what the
 * screens stored in the session. Backend replies arrive from other threads, so any step that waits
 * on the backend uses TestSupport.await instead of a single idle.
 */
package com.zenralin.strangerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenralin.strangerapp.activity.*;
import com.zenralin.strangerapp.modal.User;
import com.zenralin.strangerapp.retrofit.RetrofitClient;
import com.zenralin.strangerapp.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private SessionManager session;

    @Before
    public void setUp() {
        TestSupport.reset();
        // This reads the same stored session the screens write, so tests can check what a screen
        // saved.
        session = new SessionManager(RuntimeEnvironment.getApplication());
    }

    private static User register(String identity) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("identity", identity);
        return RetrofitClient.getService().registerUser("123", map).execute().body();
    }

    private static String splashOpens() {
        // Each call consumes exactly one started activity, so a screen left in the queue by an
        // earlier step would be returned here instead of the splash's choice.
        Robolectric.buildActivity(SplashActivity.class).setup();
        return TestSupport.awaitStarted().getComponent().getClassName();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // The idle lets main-thread work posted by the click run before assertions, but replies
        // from backend threads still need await.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        // The cast fails if the id names a view that is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void splashRoutesBySessionAndUser() throws Exception {
        // Before the first launch no settings are stored, and the splash must fetch and save them.
        assertNull(session.getAppSettings());
        assertEquals(EmailLoginActivity.class.getName(), splashOpens());
        assertEquals(20, session.getAppSettings().getData().getCallPriceMin());

        // a stale stored copy is refreshed from the backend
        User ann = register("ann@example.com");
        // The stored coin count is lowered to 1, so reading 100 after the splash proves the stored
        // user was replaced by the backend's copy.
        ann.getData().setCoins(1);
        session.saveUser(ann);
        assertEquals(MainActivity.class.getName(), splashOpens());
        assertEquals(100, session.getUser().getData().getCoins());

        // signIn replaces the stored user, so each following splash routes by the new account.
        TestSupport.signIn("blocked@example.com");
        assertEquals(BlockedActivity.class.getName(), splashOpens());

        TestSupport.signIn("new@example.com");
        assertEquals(GenderSelectActivity.class.getName(), splashOpens());
    }

    @Test
    public void homeShowsProfilesAndOpensScreens() throws Exception {
        TestSupport.signIn("ann@example.com");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = home.findViewById(R.id.rv_users);
        // The list fills from a backend reply, so the item count is polled until all seven
        // profiles arrive.
        TestSupport.await(() -> rv.getAdapter().getItemCount() == 7);
        // RecyclerView creates and binds row views only on layout, so it is measured and laid out
        // at 1080 by 4000 pixels to give the rows the test touches real child views.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        assertEquals("Jenny", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(7, session.getFakeUser().getData().size());

        // Child 2 is the third row, and its profile extras are checked field by field.
        rv.getChildAt(2).performClick();
        Intent profile = TestSupport.nextStarted();
        assertEquals(FakeUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("Aisha", profile.getStringExtra("user_name"));
        assertEquals(3, profile.getIntExtra("user_id", 0));
        assertEquals(22, profile.getIntExtra("user_age", 0));
        assertEquals("Pune", profile.getStringExtra("user_location"));
        assertEquals("users/3.jpg", profile.getStringExtra("user_image"));
        assertEquals(2, profile.getIntExtra("user_gender", 0));
        assertEquals("Dancer at heart.", profile.getStringExtra("user_bio"));
        assertTrue(profile.getBooleanExtra("is_busy", false));

        click(home, R.id.btn_random_chat);
        Intent chat = TestSupport.nextStarted();
        assertEquals(FakeVideoActivity.class.getName(), chat.getComponent().getClassName());
        // Random chat starts the video screen with no extras at all, unlike the fake call mode
        // PushTest checks.
        assertNull(chat.getExtras());
        click(home, R.id.btn_wallet);
        assertEquals(WalletActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        click(home, R.id.btn_requests);
        assertEquals(RequestsListActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
    }

    private static Intent inApp(Intent intent) {
        // These are the extras MainActivity reads for an in-app message, whether they come from a
        // broadcast or from a tapped notification.
        return intent.putExtra("title", "Sale").putExtra("body", "Half price coins")
                .putExtra("button_text", "Open").putExtra("external_link", "http://127.0.0.1/sale");
    }

    private static AlertDialog shownInApp() {
        // Local broadcasts are delivered through the main looper, so it is idled before looking
        // for the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("Half price coins", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Open", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        return dialog;
    }

    @Test
    public void homeShowsInAppMessageFromBroadcastAndNotification() throws Exception {
        TestSupport.signIn("ann@example.com");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(inApp(new Intent(MainActivity.ACTION_SHOW_IN_APP_DIALOG)));
        // The first dialog is dismissed so the second case must show a showing dialog of its own;
        // otherwise this one would still pass the isShowing check.
        shownInApp().dismiss();

        // The string "true" marks a launch from a tapped notification, the same form PushTest sees
        // on the notification's tap intent.
        Intent tapped = inApp(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).putExtra("is_in_app", "true");
        Robolectric.buildActivity(MainActivity.class, tapped).setup();
        // The positive button should open external_link as an ACTION_VIEW intent.
        shownInApp().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/sale", view.getDataString());
    }

    @Test
    public void genderSelectNeedsPickThenSavesOnBackend() throws Exception {
        TestSupport.signIn("new@example.com");
        Activity a = Robolectric.buildActivity(GenderSelectActivity.class).setup().get();
        // Continue with nothing picked must only show a toast and start nothing.
        click(a, R.id.btn_continue);
        assertEquals("Please select your gender", ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.nextStarted());

        click(a, R.id.img_male);
        click(a, R.id.btn_continue);
        assertEquals(MainActivity.class.getName(), TestSupport.awaitStarted().getComponent().getClassName());
        // Registering the same identity again returns the gender the screen saved on the backend.
        assertEquals(1, register("new@example.com").getData().getGender());
        assertEquals(1, session.getUser().getData().getGender());
        assertTrue(a.isFinishing());
    }

    private static Activity call() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutgoingFakeCallActivity.class)
                .putExtra("name", "Jenny").putExtra("image", "http://127.0.0.1/users/1.jpg");
        return Robolectric.buildActivity(OutgoingFakeCallActivity.class, intent).setup().get();
    }

    @Test
    public void outgoingCallHangUpOrBusyThenHome() {
        Activity a = call();
        assertEquals("Jenny", text(a, R.id.tv_name));
        click(a, R.id.btn_hang_up);
        assertTrue(a.isFinishing());
        // Ten seconds pass after hang-up, and the busy timer must not start home from a finished
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(TestSupport.nextStarted());

        Activity b = call();
        // After 5 seconds the screen shows the busy status but stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Jenny is on another call", text(b, R.id.tv_status));
        assertFalse(b.isFinishing());
        // Two more seconds, 7 in all, send the user home and finish the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertTrue(b.isFinishing());
    }

    @Test
    public void reportNeedsReasonThenConfirms() {
        Activity a = Robolectric.buildActivity(ReportActivity.class).setup().get();
        click(a, R.id.btn_submit);
        assertEquals("Please select a reason", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        ((RadioGroup) a.findViewById(R.id.rg_reasons)).getChildAt(1).performClick();
        // Child 1 is the second reason; once a reason is picked, submit confirms with a toast and
        // finishes.
        click(a, R.id.btn_submit);
        assertEquals("Report submitted", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
