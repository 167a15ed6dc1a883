/*
 * Robolectric tests that run WalletActivity against the backend held by TestSupport.BACKEND,
 * checking the coin balance, the package list, the payment sheet, and which payment results credit
 * coins. Each test starts from a reset, signed-in state. It calls open() to build the activity and
 * wait for its four packages, then drives views through the binding. row() forces a layout pass so
 * list rows exist, sheet() selects a row and presses Continue to reach the bottom sheet, and
 * awaitDialog() polls until a new dialog appears. Credits are checked both in the backend for user
 * 1 and on the tvCoins label.
 */
package com.zenralin.strangerapp;

import static com.zenralin.strangerapp.TestSupport.BACKEND;
import static com.zenralin.strangerapp.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zenralin.strangerapp.activity.WalletActivity;
import com.zenralin.strangerapp.databinding.ActivityWalletBinding;
import com.zenralin.strangerapp.utils.MyPlayStoreBilling;
import com.zenralin.strangerapp.utils.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Set by open(); they stay null until a test calls it, so every test opens the wallet before
     * touching views.
     */
    private WalletActivity activity;
    private ActivityWalletBinding b;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        TestSupport.signIn("ann@example.com");
    }

    private void open() {
        activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // The activity inflates its own layout, so the binding is recovered from the first child
        // of the content frame rather than created here.
        b = DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        // Waits for the four packages to be bound; row(0) and row(1) depend on them.
        await(() -> b.recyclerview.getAdapter().getItemCount() == 4);
    }

    private View row(int position) {
        RecyclerView rv = b.recyclerview;
        // Without a measure and layout pass the RecyclerView binds no view holders, so
        // findViewHolderForAdapterPosition would return null and itemView would throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private Dialog sheet(int position) {
        row(position).performClick();
        b.btnContinue.performClick();
        // With no text given, this waits for the first showing BottomSheetDialog, which is the
        // payment sheet.
        return awaitDialog(null, null);
    }

    /** Waits for a showing dialog other than prev (holding text, when given). */
    private static Dialog awaitDialog(Dialog prev, String text) {
        await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Excluding prev matters when two results show the same text: after the first "100
            // coins added" dialog, the second call still waits for a fresh one.
            return d != null && d != prev && d.isShowing()
                    && (text == null ? d instanceof BottomSheetDialog : hasText(d.getWindow().getDecorView(), text));
        });
        return ShadowDialog.getLatestDialog();
    }

    private static boolean hasText(View v, String text) {
        // Matches the whole text only, so "250" does not match "250 coins"; contentEquals also
        // accepts styled text.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static boolean visible(Dialog d, int id) {
        return d.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void walletShowsBalanceAndPackagesAndOffersEnabledPaymentMethods() {
        open();
        assertEquals("100", b.tvCoins.getText().toString());
        View second = row(1);
        assertTrue(hasText(second, "250"));
        assertTrue(hasText(second, "₹99"));
        Dialog sheet = sheet(1);
        assertTrue(row(1).isSelected());
        assertFalse(row(0).isSelected());
        for (int id : new int[]{R.id.lytPaymentLink, R.id.lytQrScan, R.id.lytPayU, R.id.lytPaytmWeb,
                R.id.lytPhonePe, R.id.lytGPay, R.id.lytPaytm}) {
            // The resource entry name is the failure message, so a hidden layout is named in the
            // report.
            assertTrue(activity.getResources().getResourceEntryName(id), visible(sheet, id));
        }
    }

    @Test
    public void walletOpensWithoutCachedSettings() {
        // Stores null settings so the activity starts with nothing cached; the plan label must
        // still render.
        new SessionManager(RuntimeEnvironment.getApplication()).saveAppSettings(null);
        open();
        assertEquals("10 Coins", b.tvCoinPlans.getText().toString());
    }

    @Test
    public void continueNeedsPackageAndStoreWithoutStoreAnswersUnpaid() throws Exception {
        open();
        b.btnContinue.performClick();
        assertEquals("Select a package first", ShadowToast.getTextOfLatestToast());
        // With no package chosen there is only a toast, and the latest dialog, if any, is not the
        // payment sheet.
        assertFalse(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);

        // Billing is driven directly through the activity's private helper; either toast means the
        // purchase stopped before any credit, so the balance stays at 100 in both the backend and
        // the label.
        Field f = WalletActivity.class.getDeclaredField("myPlayStoreBilling");
        f.setAccessible(true);
        ShadowToast.reset();
        ((MyPlayStoreBilling) f.get(activity)).startPurchase("coins_100", BillingClient.ProductType.INAPP, true);
        // Runs pending main-thread tasks so a toast queued by the billing call has been shown
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        String told = ShadowToast.getTextOfLatestToast();
        assertTrue(told, "Google Play billing is not available".equals(told) || "This product is not available".equals(told));
        assertEquals(100, (int) BACKEND.coinsOf(1));
        assertEquals("100", b.tvCoins.getText().toString());
    }

    @Test
    public void upiAppResultCreditsOnSuccessOrSubmittedOnly() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 4; i++) session.incrementPayuUpiS2sClickCount(); // PayU intent used up: plain UPI apps
        open();
        sheet(0).findViewById(R.id.lytPhonePe).performClick();
        ShadowActivity.IntentForResult upi = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(upi);
        assertEquals(123, upi.requestCode);
        assertEquals("upi", upi.intent.getData().getScheme());
        assertEquals("com.phonepe.app", upi.intent.getPackage());
        assertEquals("49.00", upi.intent.getData().getQueryParameter("am")); // the package price, not its coins

        // Package 0 costs 49.00 and gives 100 coins: SUCCESS takes user 1 from 100 to 200 and
        // SUBMITTED to 300, while FAILURE and a missing result intent leave it at 300.
        Dialog d = result(upi.intent, "txnId=T1&responseCode=00&Status=SUCCESS&txnRef=ORD1", null, "100 coins added to your wallet.");
        assertEquals(200, (int) BACKEND.coinsOf(1));
        d = result(upi.intent, "txnId=T2&Status=SUBMITTED", d, "100 coins added to your wallet.");
        assertEquals(300, (int) BACKEND.coinsOf(1));
        assertEquals("300", b.tvCoins.getText().toString());
        d = result(upi.intent, "txnId=T3&Status=FAILURE", d, "Payment was not completed. Please try again.");
        result(upi.intent, null, d, "Payment was cancelled.");
        assertEquals(300, (int) BACKEND.coinsOf(1));
    }

    private Dialog result(Intent upi, String response, Dialog prev, String shown) {
        // A null response sends no data intent, as when the UPI app returns nothing.
        shadowOf(activity).receiveResult(upi, Activity.RESULT_OK,
                response == null ? null : new Intent().putExtra("response", response));
        return awaitDialog(prev, shown);
    }

    @Test
    public void qrPaymentNeedsBankingNameThenWaitsForApproval() {
        open();
        sheet(1).findViewById(R.id.lytQrScan).performClick();
        Dialog qr = awaitDialog(null, null);
        qr.findViewById(R.id.btnConfirmQrPayment).performClick();
        // The banking-name dialog is read right away, not awaited; an empty name keeps it open and
        // shows a toast.
        Dialog name = ShadowDialog.getLatestDialog();
        name.findViewById(R.id.btn_dialog_verify).performClick();
        assertEquals("Please enter your banking name", ShadowToast.getTextOfLatestToast());
        assertTrue(name.isShowing());

        ((EditText) name.findViewById(R.id.et_dialog_banking_name)).setText("Ann Sharma");
        name.findViewById(R.id.btn_dialog_verify).performClick();
        Dialog verifying = awaitDialog(name, "Verifying payment...");
        BACKEND.decideQr(1, 2, "approved"); // throws without a pending submission
        // Package id 2 is row 1's 250-coin package. Advancing the clock five seconds lets delayed
        // main-looper work run, and 100 + 250 gives the 350 awaited below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Dialog success = awaitDialog(verifying, "250 coins added to your wallet.");
        assertFalse(verifying.isShowing());
        success.dismiss();
        await(() -> "350".contentEquals(b.tvCoins.getText()));
    }

    @Test
    public void rewardedAdCreditsSettingsReward() {
        open();
        b.rewardAds.performClick();
        // The stub ad reports an amount of 1, yet 10 coins arrive (100 to 110), so the credit
        // follows the settings reward, not the ad's amount.
        await(() -> BACKEND.coinsOf(1) == 110);
        awaitDialog(null, "10 coins added to your wallet.");
        assertEquals("110", b.tvCoins.getText().toString());
    }
}
