/*
 * Drives the register, email sign-in, forgot-password and blocked screens under Robolectric. Each
 * test checks the toast a screen shows, the activity it opens next, and what ends up in the
 * SessionManager store and in TestSupport.BACKEND. Every test starts from TestSupport.reset. Each
 * account gets a fresh address from newEmail, so accounts made by one test never collide with
 * another's. Auth and backend replies arrive asynchronously, so the helpers click and then wait
 * through TestSupport.await or awaitStarted rather than reading results at once.
 */
package com.zenralin.strangerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.zenralin.strangerapp.activity.BlockedActivity;
import com.zenralin.strangerapp.activity.EmailLoginActivity;
import com.zenralin.strangerapp.activity.GenderSelectActivity;
import com.zenralin.strangerapp.activity.MainActivity;
import com.zenralin.strangerapp.activity.RegisterActivity;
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

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Exact failure texts from the auth layer. The screens must pass them through unchanged as
     * toast text, so the assertions compare whole strings.
     */
    private static final String IN_USE = "The email address is already in use by another account.";
    private static final String WRONG_PASS = "The password is invalid or the user does not have a password.";
    private static final String NO_USER = "There is no user record corresponding to this identifier. The user may have been deleted.";
    /**
     * Static, so it keeps rising across every test in the class. Two newEmail calls in the same
     * nanosecond still get different addresses.
     */
    private static int seq;
    private SessionManager session;

    @Before
    public void setUp() {
        TestSupport.reset();
        // The tests read back through this instance what the screens saved through their own
        // SessionManager.
        session = new SessionManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Joins the nanosecond clock with a post-incremented counter. Back-to-back calls, such as the
     * two sign-ins in one test, therefore always differ.
     */
    private static String newEmail() {
        return "acct" + System.nanoTime() + "_" + (seq++) + "@example.com";
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Snapshots the toast count before clicking and waits for it to grow. Waiting for a non-null
     * latest toast would be satisfied at once by a toast left from an earlier step in the same
     * test.
     */
    private static String toastOnClick(View view) {
        int shown = ShadowToast.shownToastCount();
        view.performClick();
        TestSupport.await(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Sets all four fields on every call, so each call overwrites whatever the previous call typed
     * into the same activity.
     */
    private static String registerToast(Activity a, String name, String email, String pass, String again) {
        type(a, R.id.et_fullname, name);
        type(a, R.id.et_email, email);
        type(a, R.id.et_password, pass);
        type(a, R.id.et_re_type_password, again);
        return toastOnClick(a.findViewById(R.id.btn_register));
    }

    @Test
    public void registerFieldChecksStopAtTheirToast() {
        Activity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String email = newEmail();
        // Each row breaks exactly one input and keeps the others valid. This pins the order of the
        // checks: name, empty email, email format, password, re-typed password, then match.
        assertEquals("Please enter your full name", registerToast(a, "", email, "secret1", "secret1"));
        assertEquals("Please enter your email", registerToast(a, "Zed", "", "secret1", "secret1"));
        assertEquals("Please enter a valid email", registerToast(a, "Zed", "zed@", "secret1", "secret1"));
        assertEquals("Please enter your password", registerToast(a, "Zed", email, "", "secret1"));
        assertEquals("Please re-type your password", registerToast(a, "Zed", email, "secret1", ""));
        assertEquals("Passwords do not match", registerToast(a, "Zed", email, "secret1", "secret2"));
        // No started activity and no backend record show that failed validation stops before any
        // account is created.
        assertNull(TestSupport.nextStarted());
        assertNull(TestSupport.BACKEND.userIdOf(email));
    }

    @Test
    public void registerCreatesAccountAndOpensGenderSelect() {
        Activity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String email = newEmail();
        registerToast(a, "Zed New", email, "secret1", "secret1");
        // Registration finishes asynchronously, so this waits for the next started activity rather
        // than reading it straight away.
        Intent next = TestSupport.awaitStarted();
        assertEquals(GenderSelectActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        Integer id = TestSupport.BACKEND.userIdOf(email);
        assertNotNull(id);
        User.Data user = session.getUser().getData();
        // The saved user must carry the backend id and the typed name. It must also have gender -1
        // and 20 coins, and is_new_user must be set.
        assertEquals((int) id, user.getId());
        assertEquals("Zed New", user.getFullname());
        assertEquals(-1, user.getGender());
        assertEquals(20, user.getCoins());
        assertTrue(session.getBooleanValue("is_new_user"));
    }

    @Test
    public void registerWithAddressInUseShowsAuthFailure() {
        String email = newEmail();
        // Creating the auth account first makes the register attempt hit an address that is
        // already taken. The asserts then show that nothing reached the backend or the session.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        Activity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertEquals(IN_USE, registerToast(a, "Zed", email, "secret1", "secret1"));
        assertNull(TestSupport.BACKEND.userIdOf(email));
        assertNull(session.getUser());
        assertNull(TestSupport.nextStarted());
    }

    @Test
    public void registerWithBackendDownTellsUserAndRetryWorks() throws Throwable {
        Activity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String email = newEmail();
        // Only the first attempt runs with the backend down, and it must toast the
        // something_went_wrong string. The retry reuses the same activity and address, so the
        // failed attempt must not leave the address counting as in use.
        TestSupport.withBackendDown(() -> assertEquals(a.getString(R.string.something_went_wrong),
                registerToast(a, "Zed", email, "secret1", "secret1")));
        assertNull(TestSupport.nextStarted());
        registerToast(a, "Zed", email, "secret1", "secret1");
        assertEquals(GenderSelectActivity.class.getName(), TestSupport.awaitStarted().getComponent().getClassName());
        assertNotNull(TestSupport.BACKEND.userIdOf(email));
    }

    /**
     * Always creates the auth account with the fixed password, then logs in through the screen. It
     * returns the class name of whichever activity opens next, so callers only arrange the backend
     * state.
     */
    private static String signIn(String email) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        Activity a = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
        type(a, R.id.et_email, email);
        type(a, R.id.et_password, "secret1");
        a.findViewById(R.id.btn_login).performClick();
        return TestSupport.awaitStarted().getComponent().getClassName();
    }

    @Test
    public void signInSavesBackendUserAndOpensHomeOrGenderSelect() throws Exception {
        String email = newEmail();
        HashMap<String, Object> map = new HashMap<>();
        map.put("identity", email);
        map.put("fullname", "Sue");
        map.put("gender", 2);
        // Registers the backend profile directly, with gender 2, before signing in. Sign-in then
        // finds an existing profile, opens MainActivity and leaves is_new_user false.
        RetrofitClient.getService().registerUser("123", map).execute();
        assertEquals(MainActivity.class.getName(), signIn(email));
        User.Data user = session.getUser().getData();
        assertEquals(email, user.getIdentity());
        assertEquals("Sue", user.getFullname());
        assertEquals(2, user.getGender());
        assertFalse(session.getBooleanValue("is_new_user"));

        // This address has no backend profile. Sign-in must create one whose id matches the
        // session user and route to gender select.
        String fresh = newEmail();
        assertEquals(GenderSelectActivity.class.getName(), signIn(fresh));
        assertEquals(fresh, session.getUser().getData().getIdentity());
        assertEquals(TestSupport.BACKEND.userIdOf(fresh), (Integer) session.getUser().getData().getId());
    }

    @Test
    public void signInWithWrongPasswordShowsAuthFailure() {
        String email = newEmail();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        Activity a = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
        type(a, R.id.et_email, email);
        type(a, R.id.et_password, "wrong99");
        // A wrong password must surface the auth message unchanged and leave no session user and
        // no started activity.
        assertEquals(WRONG_PASS, toastOnClick(a.findViewById(R.id.btn_login)));
        assertNull(session.getUser());
        assertNull(TestSupport.nextStarted());
    }

    @Test
    public void forgotPasswordSheet() {
        String known = newEmail();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(known, "secret1");
        Activity a = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
        // The forgot link opens a dialog. The test drives that dialog's own email field and send
        // button.
        a.findViewById(R.id.lyt_forgot).performClick();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        EditText field = sheet.findViewById(R.id.edt_email);
        View send = sheet.findViewById(R.id.btn_send);
        // Three sends on the same sheet: empty field, a registered address, then an address with
        // no auth account.
        assertEquals("Please enter your email", toastOnClick(send));
        field.setText(known);
        assertEquals("Password reset email sent", toastOnClick(send));
        field.setText(newEmail());
        assertEquals(NO_USER, toastOnClick(send));
    }

    /** Records finishAffinity: under Robolectric a plain finish() would look the same. */
    public static class Blocked extends BlockedActivity {
        /**
         * Set only by the override below, so the test can tell finishAffinity apart from a plain
         * finish.
         */
        boolean closedApp;

        /**
         * Calls super after recording, so the activity still finishes, which the test also
         * asserts.
         */
        @Override
        public void finishAffinity() {
            closedApp = true;
            super.finishAffinity();
        }
    }

    @Test
    public void blockedBackClosesTheApp() {
        Blocked a = Robolectric.buildActivity(Blocked.class).setup().get();
        // A full down-then-up press is sent, since Activity acts on back at key up after a tracked
        // key down.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(a.closedApp);
        assertTrue(a.isFinishing());
    }
}
