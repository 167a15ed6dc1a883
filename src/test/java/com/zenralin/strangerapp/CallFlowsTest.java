/*
 * Exercises the call flows end to end under Robolectric. The random video chat picks an unmatched
 * profile, steps through its timed connecting screens, and reacts to block, report, end and
 * camera-permission results. The profile and requester screens gate a video call on the saved coin
 * balance. The requests list handles accept, decline and recall. Tests share the SessionManager
 * store and TestSupport.BACKEND. Timed steps are reached by advancing the main looper's clock with
 * idle rather than by real waiting, and started activities are read through
 * TestSupport.nextStarted or awaitStarted.
 */
package com.zenralin.strangerapp;

import static com.zenralin.strangerapp.TestSupport.BACKEND;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenralin.strangerapp.activity.FakeUserProfileActivity;
import com.zenralin.strangerapp.activity.FakeVideoActivity;
import com.zenralin.strangerapp.activity.MainActivity;
import com.zenralin.strangerapp.activity.OutgoingFakeCallActivity;
import com.zenralin.strangerapp.activity.ReportActivity;
import com.zenralin.strangerapp.activity.RequestProfileActivity;
import com.zenralin.strangerapp.activity.RequestsListActivity;
import com.zenralin.strangerapp.modal.User;
import com.zenralin.strangerapp.retrofit.RetrofitClient;
import com.zenralin.strangerapp.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CallFlowsTest {

    private SessionManager session;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        session = new SessionManager(RuntimeEnvironment.getApplication());
    }

    private void signInWithProfiles(String identity) throws Exception {
        TestSupport.signIn(identity);
        // Saves the profile list fetched from the service into the session, so the video screen
        // has profiles to choose from.
        session.saveFakeUser(RetrofitClient.getService().fetchFakeUsers("123").execute().body());
    }

    private FakeVideoActivity video() {
        // Its endless pulse animations would spin an unpaused frame clock; paused, frames need idleFor.
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(FakeVideoActivity.class).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task that falls due. The
        // connecting, waiting and redirect steps are reached this way without waiting in real
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void randomChatPicksUnmatchedProfile() throws Exception {
        signInWithProfiles("ann@example.com");
        // The flag is set first so the test can show that opening the video screen clears it.
        session.saveBooleanValue("is_new_user", true);
        assertEquals("Jenny", text(video(), R.id.tv_fake_user_name));
        // Picking a profile must record its id as matched, so later pickers skip it.
        assertTrue(session.getMatchedFakeUsers().contains(1));
        assertFalse(session.getBooleanValue("is_new_user"));

        // With ids 1 to 3 and 5 to 7 matched, the only unmatched pick left is id 4.
        for (int id : new int[]{2, 3, 5, 6, 7}) session.saveMatchedFakeUser(id);
        FakeVideoActivity riya = video();
        assertEquals("Riya", text(riya, R.id.tv_fake_user_name));
        assertTrue(session.getMatchedFakeUsers().contains(4));
        idle(15000); // the pre-call screen's redirect home
        assertEquals(MainActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertTrue(riya.isFinishing());

        // Every profile is now matched, so the screen toasts that none is available and finishes
        // at once.
        FakeVideoActivity none = video();
        assertEquals("No new users available at the moment.", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    private FakeVideoActivity connected() {
        // Click connect, then one 3-second idle for each timed step, reaching the live call view
        // as traced in the next test.
        FakeVideoActivity a = video();
        a.findViewById(R.id.btn_connect).performClick();
        idle(3000);
        idle(3000);
        return a;
    }

    private static void pickMenu(int itemId) {
        // Invokes the latest popup menu's item listener directly with the chosen item, the same
        // entry point a tap on that item uses.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
    }

    @Test
    public void randomChatConnectsThenPlaybackErrorFindsAnother() throws Exception {
        signInWithProfiles("ann@example.com");
        FakeVideoActivity a = video();
        String name = text(a, R.id.tv_fake_user_name);
        a.findViewById(R.id.btn_connect).performClick();
        // Each 3 seconds of looper time moves the status on one step. Connecting changes to
        // waiting, and then the call view replaces the loading container.
        assertEquals("Connecting...", text(a, R.id.tv_connecting_status));
        idle(3000);
        assertEquals("Waiting for user response...", text(a, R.id.tv_connecting_status));
        idle(3000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_video_chat_view).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.loading_container).getVisibility());
        assertEquals(name, text(a, R.id.tv_UserName));
        // The video host is unreachable here, so the player fails (it never gets ready to charge coins).
        for (long end = System.currentTimeMillis() + 20_000;
             ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end; ) {
            idle(500);
            Thread.sleep(20);
        }
        assertEquals("Error playing video, finding another user.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.loading_container).getVisibility());
        // Two matched ids: the profile that failed plus the replacement picked after the error.
        // The shown name must change accordingly.
        assertEquals(2, session.getMatchedFakeUsers().size());
        assertFalse(name.equals(text(a, R.id.tv_fake_user_name)));
    }

    @Test
    public void randomChatCallControls() throws Exception {
        signInWithProfiles("ann@example.com");
        FakeVideoActivity a = connected();
        ImageView mute = a.findViewById(R.id.btn_mute);
        mute.performClick();
        // getCreatedFromResId tells which drawable resource the button now shows. The first click
        // switches it to btn_mute and the second switches it back to btn_unmute.
        assertEquals(R.drawable.btn_mute, shadowOf(mute.getDrawable()).getCreatedFromResId());
        mute.performClick();
        assertEquals(R.drawable.btn_unmute, shadowOf(mute.getDrawable()).getCreatedFromResId());

        a.findViewById(R.id.iv_menu).performClick();
        // Blocking goes through a confirmation dialog. Yes must toast the blocked message and
        // finish the screen.
        pickMenu(R.id.menu_block);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.block_acc_message), ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString());
        confirm.findViewById(R.id.btn_yes).performClick();
        assertEquals(a.getString(R.string.user_blocked_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());

        // Block and report both finish the activity, so each later control gets a freshly
        // connected screen.
        FakeVideoActivity b = connected();
        b.findViewById(R.id.iv_menu).performClick();
        pickMenu(R.id.menu_report);
        assertEquals(ReportActivity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertTrue(b.isFinishing());

        FakeVideoActivity c = connected();
        // The end-call button finishes the screen directly.
        c.findViewById(R.id.btn_call).performClick();
        assertTrue(c.isFinishing());
    }

    @Test
    public void randomChatDeniedCameraIsNotAskedAgain() throws Exception {
        signInWithProfiles("ann@example.com");
        FakeVideoActivity a = connected();
        // Captures the camera request made while connecting. After it is denied, the last request
        // must still be this same object, which shows the screen did not ask again.
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(asked, shadowOf(a).getLastRequestedPermission());
    }

    private FakeUserProfileActivity profileWithCoins(int coins, boolean busy) throws Exception {
        // Writes the balance into the stored user before the screen opens. The screen then reads
        // it and taps the middle video-call button for profile 1, marked busy or not.
        User user = session.getUser();
        user.getData().setCoins(coins);
        session.saveUser(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FakeUserProfileActivity.class)
                .putExtra("user_name", "Jenny").putExtra("user_id", 1).putExtra("is_busy", busy)
                .putExtra("user_image", "users/1.jpg");
        FakeUserProfileActivity a = Robolectric.buildActivity(FakeUserProfileActivity.class, intent).setup().get();
        a.findViewById(R.id.btn_middle_video_call).performClick();
        return a;
    }

    @Test
    public void profileVideoCallFollowsBalance() throws Exception {
        TestSupport.signIn("ann@example.com");
        // 50 coins shows the dialog with view_coin_pulse. 1001 coins shows the one with
        // tv_vip_message and starts nothing. So the cutoff for a direct call lies between 1001 and
        // 1002.
        profileWithCoins(50, false);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.view_coin_pulse));
        profileWithCoins(1001, false);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_vip_message));
        assertNull(TestSupport.nextStarted());

        profileWithCoins(1002, false);
        Intent call = TestSupport.nextStarted();
        assertEquals(OutgoingFakeCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("Jenny", call.getStringExtra("name"));
        // The image extra must end with the profile's image path; only the suffix is checked.
        assertTrue(call.getStringExtra("image").endsWith("users/1.jpg"));

        // A busy profile blocks the call even with enough coins: the screen shows a toast and
        // starts nothing.
        profileWithCoins(1002, true);
        assertEquals("Jenny is currently in another call. Please try again later!", ShadowToast.getTextOfLatestToast());
        assertNull(TestSupport.nextStarted());
    }

    @Test
    public void requesterProfileCallChecksAndDeductsCoins() throws Exception {
        // signIn returns the user, whose backend id is later used to read the backend balance.
        int id = TestSupport.signIn("new@example.com").getData().getId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestProfileActivity.class)
                .putExtra(RequestProfileActivity.EXTRA_REQUESTER_NAME, "Priya")
                .putExtra(RequestProfileActivity.EXTRA_REQUESTER_IMAGE, "users/2.jpg");
        RequestProfileActivity a = Robolectric.buildActivity(RequestProfileActivity.class, intent).setup().get();
        User user = session.getUser();
        // 19 coins is one short of the call price here. The screen must show the buy-coins dialog
        // and start nothing.
        user.getData().setCoins(19);
        session.saveUser(user);
        a.findViewById(R.id.btn_video_call).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_buy_coins));
        assertNull(TestSupport.nextStarted());

        user.getData().setCoins(20); // the new user's starting coins, exactly the call price
        session.saveUser(user);
        a.findViewById(R.id.btn_video_call).performClick();
        Intent call = TestSupport.awaitStarted();
        assertEquals(OutgoingFakeCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("Priya", call.getStringExtra("name"));
        // The call must take all 20 coins both on the backend and in the saved session user, and
        // then finish the profile screen.
        assertEquals(0, (int) BACKEND.coinsOf(id));
        assertEquals(0, session.getUser().getData().getCoins());
        assertTrue(a.isFinishing());
    }

    private static View row(RecyclerView rv, String name) {
        // Runs pending main-looper work first so adapter changes are laid out. Only laid-out
        // children are scanned, and null means no row has that name.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if (name.equals(((TextView) child.findViewById(R.id.tv_name)).getText().toString())) return child;
        }
        return null;
    }

    private static String label(View row) {
        return ((TextView) row.findViewById(R.id.tv_accept_label)).getText().toString();
    }

    @Test
    public void requestsListAcceptDeclineRecall() throws Exception {
        TestSupport.signIn("ann@example.com");
        // Adds one more request. Together with the requests the backend already holds, the list
        // shows three.
        int kiran = BACKEND.addProfileRequest(1, "Kiran", "users/5.jpg", "24", "Goa", "videos/5.mp4");
        RequestsListActivity a = Robolectric.buildActivity(RequestsListActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_requests);
        TestSupport.await(() -> rv.getVisibility() == View.VISIBLE);
        assertEquals(3, rv.getAdapter().getItemCount());
        // The rows start in different states: one offers Accept and another offers Recall.
        assertEquals("Accept", label(row(rv, "Priya")));
        assertEquals("Recall", label(row(rv, "Riya")));

        // Accepting opens the requester profile. It must mark backend request 1 accepted and
        // relabel the row View Profile.
        row(rv, "Priya").findViewById(R.id.btn_accept).performClick();
        Intent profile = TestSupport.awaitStarted();
        assertEquals(RequestProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("Priya", profile.getStringExtra(RequestProfileActivity.EXTRA_REQUESTER_NAME));
        assertEquals("accepted", BACKEND.requestStatus(1));
        assertEquals("View Profile", label(row(rv, "Priya")));

        row(rv, "Kiran").findViewById(R.id.btn_decline).performClick();
        // Declining removes the row asynchronously, so the test waits for the count to drop before
        // checking the backend status.
        TestSupport.await(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("declined", BACKEND.requestStatus(kiran));
        assertNull(row(rv, "Kiran"));

        // The button on the Recall row starts an outgoing call instead. Afterward the backend
        // balance for id 1 reads 80 and the call is marked answered. The list drops to one row
        // while the activity stays open.
        row(rv, "Riya").findViewById(R.id.btn_accept).performClick();
        Intent call = TestSupport.awaitStarted();
        assertEquals(OutgoingFakeCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("Riya", call.getStringExtra("name"));
        assertEquals(80, (int) BACKEND.coinsOf(1));
        TestSupport.await(() -> "answered".equals(BACKEND.callStatus(1)));
        assertEquals(1, rv.getAdapter().getItemCount());
        assertFalse(a.isFinishing());
    }

    @Test
    public void requestsListEmptyState() throws Exception {
        TestSupport.signIn("new@example.com");
        RequestsListActivity a = Robolectric.buildActivity(RequestsListActivity.class).setup().get();
        // A new user has no requests. Once loading ends, the empty layout must show and the list
        // stay hidden.
        TestSupport.await(() -> a.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_empty).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rv_requests).getVisibility());
    }
}
