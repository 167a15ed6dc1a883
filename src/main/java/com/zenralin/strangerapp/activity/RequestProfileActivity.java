/*
 * Shows one requester's profile full-screen from intent extras and lets the user pay for a video
 * call with them. onCreate reads the extras into fields and replaces missing ones with defaults,
 * so later code can call isEmpty() without null checks. setupUI then fills the views and wires the
 * buttons. A call tap compares the stored coin balance with the call rate: if the balance is short
 * it opens a wallet prompt, otherwise it asks the server to remove coins and, on success, deducts
 * the same amount locally and moves to the outgoing call screen. While the screen is resumed, a
 * local end-of-session broadcast sends the user back to home.
 */
package com.zenralin.strangerapp.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.zenralin.strangerapp.R;
import com.zenralin.strangerapp.databinding.ActivityRequestProfileBinding;
import com.zenralin.strangerapp.databinding.DialogInsufficientBalanceBinding;
import com.zenralin.strangerapp.modal.settings.AppSettings;
import com.zenralin.strangerapp.retrofit.RetrofitClient;
import com.zenralin.strangerapp.utils.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * RequestProfileActivity
 * <p>
 * Fullscreen profile preview of a requester.
 * Displays the requester's name, age, location and background image, with a
 * single "Video Call" button that deducts coins and opens the outgoing call screen.
 * <p>
 * When the session is ended, we receive the "com.zenralin.strangerapp.REQUEST_ENDED"
 * broadcast and auto-navigate to Home.
 */
public class RequestProfileActivity extends AppCompatActivity {

    private static final String TAG = "RequestProfile";

    // ─── Intent Extras ────────────────────────────────────────────────────────
    public static final String EXTRA_REQUEST_ID = "request_id";
    /**
     * These keys are public so a caller such as the list screen builds the intent with exactly the
     * names onCreate reads; a key that does not match simply arrives as null and gets its default.
     */
    public static final String EXTRA_REQUESTER_NAME = "requester_name";
    public static final String EXTRA_REQUESTER_IMAGE = "requester_image";
    public static final String EXTRA_REQUESTER_AGE = "requester_age";
    public static final String EXTRA_REQUESTER_LOCATION = "requester_location";
    public static final String EXTRA_VIDEO_URL = "video_url";

    // ─── State ────────────────────────────────────────────────────────────────
    private ActivityRequestProfileBinding binding;
    private SessionManager sessionManager;
    /**
     * Bound to the main looper; goHome and onDestroy both clear everything queued on it before the
     * activity goes away.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Holds -1 when the intent carries no id.
     */
    private int requestId;
    /**
     * After onCreate none of these is null: the name falls back to "Unknown" and the others to
     * empty strings.
     */
    private String requesterName, requesterImage, requesterAge, requesterLocation, videoUrl;

    // ─── End-Session Broadcast ────────────────────────────────────────────────
    private final BroadcastReceiver endedReceiver = new BroadcastReceiver() {
        // Delivered only between onResume and onPause, because that is when the receiver is
        // registered; a broadcast sent while this screen is paused does not reach it.
        @Override
        public void onReceive(Context ctx, Intent intent) {
            Log.d(TAG, "Session ended by admin");
            Toast.makeText(RequestProfileActivity.this, "Session ended.", Toast.LENGTH_SHORT).show();
            // goHome finishes this activity, so pressing back from home does not return to the
            // ended profile.
            goHome();
        }
    };

    // ─── Lifecycle ────────────────────────────────────────────────────────────
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Make this activity fullscreen — draw behind system bars
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Together with the transparent status bar, this lets the layout extend under the system
        // bars; the system no longer pads the content for them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        // The binding must exist before setupUI runs, since every view access goes through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_request_profile);
        sessionManager = new SessionManager(this);

        // Read intent extras
        Intent intent = getIntent();
        requestId = intent.getIntExtra(EXTRA_REQUEST_ID, -1);
        requesterName = intent.getStringExtra(EXTRA_REQUESTER_NAME);
        requesterImage = intent.getStringExtra(EXTRA_REQUESTER_IMAGE);
        requesterAge = intent.getStringExtra(EXTRA_REQUESTER_AGE);
        requesterLocation = intent.getStringExtra(EXTRA_REQUESTER_LOCATION);
        videoUrl = intent.getStringExtra(EXTRA_VIDEO_URL);

        // Defaults for null fields
        if (requesterName == null)
            requesterName = "Unknown";
        // Empty strings rather than null let setupUI branch on isEmpty(); for example, a missing
        // age shows "—" and a missing image shows the bundled drawable.
        if (requesterImage == null)
            requesterImage = "";
        if (requesterAge == null)
            requesterAge = "";
        if (requesterLocation == null)
            requesterLocation = "";
        if (videoUrl == null)
            videoUrl = "";

        // Runs after the defaults above so that no view receives a null value.
        setupUI();
    }

    // ─── UI Setup ─────────────────────────────────────────────────────────────
    private void setupUI() {
        // Profile info
        binding.tvName.setText(requesterName);

        // An age of "24" is shown as "24 yrs"; an empty age is shown as a dash rather than " yrs".
        binding.tvAge.setText(requesterAge.isEmpty() ? "—" : requesterAge + " yrs");

        binding.tvLocation.setText(requesterLocation.isEmpty() ? "Unknown location" : requesterLocation);

        // Background blurred image
        if (!requesterImage.isEmpty()) {
            // Glide loads asynchronously into the background view, showing the bundled drawable
            // while loading and also if the load fails; an empty URL skips Glide entirely.
            Glide.with(this)
                    .load(requesterImage)
                    .centerCrop()
                    .placeholder(R.drawable.demo_user)
                    .error(R.drawable.demo_user)
                    .into(binding.imgBgBlur);
        } else {
            binding.imgBgBlur.setImageResource(R.drawable.demo_user);
        }

        // Back button
        binding.btnBack.setOnClickListener(v -> finish());

        // Video Call button
        binding.btnVideoCall.setOnClickListener(v -> handleVideoCall());
    }

    // ─── Video Call Flow ──────────────────────────────────────────────────────
    /**
     * Checks balance then either shows "Buy Coins" dialog or starts connecting.
     */
    private void handleVideoCall() {
        // Without a stored user and its data there is no balance or user id, so the tap silently
        // does nothing.
        if (sessionManager.getUser() == null || sessionManager.getUser().getData() == null)
            return;

        int currentBalance = sessionManager.getUser().getData().getCoins();
        // The balance must cover one unit of the rate: with a rate of 10, a balance of 15 proceeds
        // and a balance of 9 opens the wallet prompt.
        int requiredBalance = getCallRate();

        if (currentBalance < requiredBalance) {
            showBuyCoinsDialog();
            return;
        }

        // Enough balance — go through the full coin-deduction + outgoing screen flow
        startConnecting(requiredBalance);
    }

    /**
     * Returns the per-minute call rate from app settings.
     */
    private int getCallRate() {
        try {
            // Any exception along this chain, such as settings never having been stored, yields
            // the fallback of 10.
            return sessionManager.getAppSettings().getData().getCallPriceMin();
        } catch (Exception e) {
            return 10; // safe fallback
        }
    }

    /**
     * Deducts coins via API, then opens the outgoing call screen.
     */
    private void startConnecting(int callRate) {
        // Visual feedback: disable button while processing
        binding.btnVideoCall.setClickable(false);
        // The button is disabled so a second tap cannot send another removeCoins request before
        // the first one answers; resetCallButton restores it if the request fails.
        binding.btnVideoCall.setAlpha(0.6f);

        // handleVideoCall already checked that the user and its data exist, so this call is only
        // reached with both present.
        int userId = sessionManager.getUser().getData().getId();

        RetrofitClient.getService().removeCoins("123", userId, callRate)
                .enqueue(new Callback<AppSettings>() {
                    @Override
                    public void onResponse(Call<AppSettings> call, Response<AppSettings> response) {
                        // UI work is skipped if the activity is already finishing, for example
                        // after the end-of-session broadcast has sent the user home.
                        if (isFinishing())
                            return;

                        if (response.isSuccessful()) {
                            sessionManager.manageWallet(false, callRate); // Deduct locally
                            showOnAnotherCall(); // Navigate to connecting screen
                        } else {
                            // On a non-2xx response nothing is deducted locally and no message is
                            // shown; the button is simply re-enabled for another try.
                            resetCallButton();
                        }
                    }

                    @Override
                    public void onFailure(Call<AppSettings> call, Throwable t) {
                        if (isFinishing())
                            return;
                        resetCallButton();
                    }
                });
    }

    /**
     * Only the name and the image reach the outgoing screen, under the plain keys "name" and
     * "image"; finish() removes this profile from the back stack.
     */
    private void showOnAnotherCall() {
        // Pass the requester's data for the outgoing screen UI
        Intent intent = new Intent(this, OutgoingFakeCallActivity.class);
        intent.putExtra("name", requesterName);
        intent.putExtra("image", requesterImage);

        startActivity(intent);
        finish();
    }

    /**
     * Undoes the disabled look set in startConnecting.
     */
    private void resetCallButton() {
        binding.btnVideoCall.setClickable(true);
        binding.btnVideoCall.setAlpha(1.0f);
    }

    /**
     * Shows the "Buy Coins" dialog.
     */
    private void showBuyCoinsDialog() {
        // Returning early avoids showing a dialog on an activity that is already closing.
        if (isFinishing())
            return;
        try {
            Dialog dialog = new Dialog(this);
            // A transparent window background lets the inflated layout's own shape show instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DialogInsufficientBalanceBinding dialogBinding = DialogInsufficientBalanceBinding.inflate(getLayoutInflater());

            dialogBinding.btnBuyCoins.setOnClickListener(v -> {
                dialog.dismiss();
                // The dialog is dismissed before the wallet opens, and this profile screen stays
                // underneath it.
                startActivity(new Intent(this, WalletActivity.class));
            });

            dialogBinding.btnCancel.setOnClickListener(v -> dialog.dismiss());

            dialog.setContentView(dialogBinding.getRoot());
            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception e) {
            // Any failure while building the dialog is only logged; the user sees no prompt.
            Log.e(TAG, "Buy coins dialog error: " + e.getMessage());
        }
    }

    // ─── Navigation Helpers ───────────────────────────────────────────────────

    private void goHome() {
        handler.removeCallbacksAndMessages(null);
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and removes the
        // activities above it, instead of stacking a new home screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    // ─── Lifecycle helpers ────────────────────────────────────────────────────
    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and paired with the unregister in onPause.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(endedReceiver, new IntentFilter("com.zenralin.strangerapp.REQUEST_ENDED"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must balance the registration made in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(endedReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes anything still queued on the handler once the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
