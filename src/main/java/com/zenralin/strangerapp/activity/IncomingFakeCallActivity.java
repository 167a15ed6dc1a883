/*
 * Presents a full-screen incoming call over the lock screen with vibration, a looping ringtone and
 * a countdown, then settles it exactly once as accepted, declined, missed or ended by broadcast.
 * Every exit path sets the shared callHandled flag, cancels the countdown and calls stopVibration,
 * which also stops the ringtone, so later triggers find nothing left to do. Accepting refreshes
 * the user's coin balance from the server, falling back to the saved balance, and then opens
 * FakeVideoActivity, starts a short charged call that ends itself, or shows a buy-coins dialog.
 * Outcomes go to the server through reportStatus, and the call id is added to
 * MyFirebaseMessagingService.handledCalls.
 */
package com.zenralin.strangerapp.activity;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.zenralin.strangerapp.R;
import com.zenralin.strangerapp.databinding.ActivityIncomingFakeCallBinding;
import com.zenralin.strangerapp.databinding.DialogInsufficientBalanceBinding;
import com.zenralin.strangerapp.modal.User;
import com.zenralin.strangerapp.modal.settings.AppSettings;
import com.zenralin.strangerapp.retrofit.RetrofitClient;
import com.zenralin.strangerapp.utils.MyFirebaseMessagingService;
import com.zenralin.strangerapp.utils.SessionManager;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IncomingFakeCallActivity extends AppCompatActivity {

    private static final String TAG = "IncomingFakeCall";
    /**
     * Assigned in onCreate after the lock-screen and window setup, so it is null if onCreate has
     * not reached setContentView.
     */
    private ActivityIncomingFakeCallBinding binding;
    private SessionManager sessionManager;
    /**
     * Bound to the main looper, so the delayed steps in showDisconnectedAndFinish run on the UI
     * thread; onDestroy clears it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null whenever no ringtone is playing; stopRingtone releases it and resets it, so repeated
     * stops are harmless.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set by startMissedTimer and cleared by cancelTimer, which lets cancelTimer run on any path
     * without a null check.
     */
    private CountDownTimer missedTimer;

    private String callerName, callerImage, videoUrl;
    /**
     * Stays -1 when the launching intent has no call id; reportStatus skips all reporting for ids
     * of zero or less.
     */
    private int callId;
    /**
     * Set once a path has taken charge of the call; every handler tests it first so only one
     * outcome is acted on.
     */
    private boolean callHandled = false;

    /**
     * Only passed on to FakeVideoActivity; the default of 2 applies when the extra is missing.
     */
    private int videoPlayDuration = 2;

    // Intent extra names
    public static final String EXTRA_CALL_ID = "call_id";
    /**
     * These keys are also reused when forwarding the call to FakeVideoActivity.
     */
    public static final String EXTRA_CALLER_NAME = "caller_name";
    public static final String EXTRA_CALLER_IMAGE = "caller_image";
    public static final String EXTRA_VIDEO_URL = "video_url";
    public static final String EXTRA_VIDEO_PLAY_DURATION = "video_play_duration";

    private Vibrator vibrator;
    // Vibration pattern: 0ms delay, 800ms on, 400ms off, repeat
    private static final long[] VIBRATE_PATTERN = {0, 800, 400, 800, 400, 800};

    // Listen for admin end event
    private final BroadcastReceiver endedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "Fake call ended by admin");
            // An end broadcast marks the id as handled but reports no status to the server, unlike
            // the decline and missed paths.
            if (!callHandled) {
                callHandled = true;
                MyFirebaseMessagingService.handledCalls.add(callId);
                stopVibration();
                cancelTimer();
                finish();
            }
        }
    };

    /**
     * Receives timeout broadcasts for any call and acts only when the broadcast's call_id matches
     * this activity's id.
     */
    private final BroadcastReceiver timeoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int timeoutCallId = intent.getIntExtra("call_id", -1);
            Log.d(TAG, "Fake call timeout received for call: " + timeoutCallId);
            // A broadcast without call_id yields -1, which matches only when this activity was
            // also started without an id.
            if (timeoutCallId == callId && !callHandled) {
                callHandled = true;
                stopVibration();
                cancelTimer();
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Show over lock screen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // On API 27 and later these calls replace the window flags used in the else branch;
            // only that older branch also keeps the screen on.
            setShowWhenLocked(true);
            setTurnScreenOn(true);
            KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            if (km != null) km.requestDismissKeyguard(this, null);
        } else {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Enable edge-to-edge - draw behind system bars
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // Lets the layout draw behind the system bars; the status bar is hidden and comes back
        // only briefly on a swipe.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        if (controller != null) {
            controller.hide(WindowInsetsCompat.Type.statusBars());
            controller.setSystemBarsBehavior(
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_incoming_fake_call);
        sessionManager = new SessionManager(this);

        // Get schedule data from intent
        callId = getIntent().getIntExtra(EXTRA_CALL_ID, -1);
        // Name, image and video URL may be absent; the name and URL are normalised just below,
        // while the image is checked in setupUI.
        callerName = getIntent().getStringExtra(EXTRA_CALLER_NAME);
        callerImage = getIntent().getStringExtra(EXTRA_CALLER_IMAGE);
        videoUrl = getIntent().getStringExtra(EXTRA_VIDEO_URL);
        videoPlayDuration = getIntent().getIntExtra(EXTRA_VIDEO_PLAY_DURATION, 2);

        // An empty URL is how the accept logic recognises a call without video.
        if (videoUrl == null) videoUrl = "";
        if (callerName == null || callerName.isEmpty()) {
            callerName = "Unknown";
        }

        // Check how old this notification is using the receive_timestamp
        long receiveTimestamp = getIntent().getLongExtra("receive_timestamp", 0);
        long currentTimestamp = System.currentTimeMillis();
        // A missing timestamp gives age 0, so the call always rings. Example: received at 10,000
        // ms and opened at 85,000 ms gives an age of 75,000 ms, which is over 60,000, so the
        // activity finishes; exactly 60,000 ms still rings.
        long ageInMs = receiveTimestamp > 0 ? currentTimestamp - receiveTimestamp : 0;

        // If the notification is older than 60s, finish immediately.
        if (ageInMs > 60000L) {
            Log.w(TAG, "IncomingFakeCallActivity launched after 60s timeout, finishing");
            finish();
            return;
        }

        // Dismiss all notifications
        try {
            // Clears all notifications this app is showing; a failure here is ignored so the call
            // screen still appears.
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (nm != null) nm.cancelAll();
        } catch (Exception ignored) {}

        // Order matters only in that setupUI wires the buttons before the ringing starts, so an
        // early tap can already handle the call.
        setupUI();
        startPulseAnimations();
        startVibration();
        startRingtone();
        startMissedTimer();
    }

    private void setupUI() {
        binding.tvCallerName.setText(callerName);

        // Glide falls back to the demo picture both while loading and on a load error.
        if (callerImage != null && !callerImage.isEmpty()) {
            Glide.with(this)
                    .load(callerImage)
                    .centerCrop()
                    .placeholder(R.drawable.demo_user)
                    .error(R.drawable.demo_user)
                    .into(binding.imgCaller);
        } else {
            binding.imgCaller.setImageResource(R.drawable.demo_user);
        }

        binding.btnAccept.setOnClickListener(v -> handleAccept());
        binding.btnDecline.setOnClickListener(v -> handleDecline());
    }

    private void startPulseAnimations() {
        try {
            Animation pulse = AnimationUtils.loadAnimation(this, R.anim.item_pulse);
            Animation pulse2 = AnimationUtils.loadAnimation(this, R.anim.item_pulse);
            // The second ring uses its own Animation instance so its 500 ms offset does not shift
            // the first ring.
            pulse2.setStartOffset(500);
            binding.pulseRing1.startAnimation(pulse);
            binding.pulseRing2.startAnimation(pulse2);
        } catch (Exception e) {
            Log.w(TAG, "Pulse anim: " + e.getMessage());
        }
    }

    private void startVibration() {
        try {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Devices without a vibrator skip vibration; the ringtone still plays.
            if (vibrator == null || !vibrator.hasVibrator()) return;

            // Repeat index 0 restarts the whole pattern, a 3,200 ms cycle, until vibrator.cancel()
            // is called.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // API 26+: Use VibrationEffect — repeat=0 means loop from start
                VibrationEffect effect = VibrationEffect.createWaveform(VIBRATE_PATTERN, 0);
                vibrator.vibrate(effect);
            } else {
                //noinspection deprecation
                vibrator.vibrate(VIBRATE_PATTERN, 0);
            }
        } catch (Exception e) {
            Log.w(TAG, "Vibration: " + e.getMessage());
        }
    }

    private void stopVibration() {
        try {
            if (vibrator != null) {
                vibrator.cancel();
                vibrator = null;
            }
        } catch (Exception ignored) {}
        // Stopping the ringtone here means every exit path that silences vibration also silences
        // the sound.
        stopRingtone();
    }

    private void startRingtone() {
        try {
            // Looks up the bundled tune by name at run time; a result of 0 means it is absent and
            // the system's default ringtone is used.
            int resId = getResources().getIdentifier("incoming_call_tune", "raw", getPackageName());
            Uri ringtoneUri = (resId != 0) ? Uri.parse("android.resource://" + getPackageName() + "/" + resId)
                    : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(this, ringtoneUri);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mediaPlayer.setLooping(true);
            // Preparation blocks the main thread until the source is ready; any failure is only
            // logged and the call rings without sound.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            Log.e(TAG, "Error playing ringtone: " + e.getMessage());
        }
    }

    private void stopRingtone() {
        try {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException ignored) {} // never prepared: release it all the same
                // Release and reset to null so a later stopRingtone or onDestroy does not touch a
                // freed player.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception ignored) {}
    }

    private void startMissedTimer() {
        boolean isAutoCall = getIntent().getBooleanExtra("is_auto_call", false);
        long durationMs = isAutoCall ? 30000L : 60000L; // 30s for auto-calls, 60s for scheduled

        // Ticks once per second. Example: with 29,999 ms left, integer division shows "Ring for
        // 29s".
        missedTimer = new CountDownTimer(durationMs, 1000) {
            @Override
            public void onTick(long m) {
                binding.tvTimer.setText("Ring for " + (m / 1000) + "s");
            }

            @Override
            public void onFinish() {
                // If another path already handled the call, the timer's finish does nothing.
                if (!callHandled) {
                    callHandled = true;
                    stopVibration();
                    // Only scheduled calls leave a missed-call notification; auto-calls just end.
                    if (!isAutoCall) {
                        // Off the main thread: it fetches the caller's picture with a blocking call
                        new Thread(() -> MyFirebaseMessagingService.showMissedCallNotification(
                                IncomingFakeCallActivity.this, callerName, callerImage)).start();
                    }
                    // Reported even for auto-calls; reportStatus itself skips calls without a
                    // positive id.
                    reportStatus("missed");
                    finish();
                }
            }
        }.start();
    }

    // The user taps Accept
    private void handleAccept() {
        // callHandled is not set until a result arrives, so the missed timer or a broadcast can
        // still end the call during the request.
        if (callHandled) return; // Prevent double processing

        // Without a saved user there is no identity to refresh and no balance to charge, so the
        // call ends as missed with the buy-coins offer.
        if (sessionManager.getUser() == null || sessionManager.getUser().getData() == null) {
            showBuyCoinsDialog();
            return;
        }

        // Disable buttons during processing
        binding.btnAccept.setEnabled(false);
        // Disabled so a second tap cannot start a second request while this one is pending.
        binding.btnDecline.setEnabled(false);

        HashMap<String, Object> map = new HashMap<>();
        map.put("identity", sessionManager.getUser().getData().getIdentity());
        // Re-registering by identity returns the current user record, which supplies an up-to-date
        // coin balance.
        RetrofitClient.getService().registerUser("123", map).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // The activity may already be finishing because the timer or a broadcast ended the
                // call while the request was pending; the response is then dropped.
                if (isFinishing()) return;

                binding.btnAccept.setEnabled(true);
                binding.btnDecline.setEnabled(true);

                // Only a complete body replaces the saved user; otherwise the locally saved
                // balance decides below.
                if (response.isSuccessful() && response.body() != null
                        && response.body().getData() != null) {
                    User user = response.body();
                    sessionManager.saveUser(user);

                    int coins = user.getData().getCoins();
                    // getCallRate returns 10 when settings are unreadable, and a rate of zero or
                    // less becomes 20. Example: settings price 0 gives a rate of 20.
                    int rate = getCallRate();
                    if (rate <= 0) rate = 20;

                    // The threshold is a fixed 50 coins, independent of the rate. Example: 40
                    // coins with a video opens the video in out-of-coins mode, 40 without a video
                    // shows the dialog, and 120 without a video charges the rate.
                    if (coins < 50) {
                        if (videoUrl != null && !videoUrl.isEmpty()) {
                            // No coins but has video
                            startFakeVideoActivity(true);
                        } else {
                            // No coins AND no video — show buy coins
                            showBuyCoinsDialog();
                        }
                    } else if (videoUrl != null && !videoUrl.isEmpty()) {
                        // Has enough coins + has video
                        startFakeVideoActivity(false);
                    } else {
                        // Has enough coins + no video — accept then disconnect
                        acceptAndDisconnect(rate);
                    }
                } else {
                    // API failed, fall back to locally stored coins
                    int coins = sessionManager.getUser().getData().getCoins();
                    // Same decision as the success branch, applied to the coin balance already
                    // saved on the device.
                    int rate = getCallRate();
                    if (rate <= 0) rate = 20;

                    if (coins < 50) {
                        if (videoUrl != null && !videoUrl.isEmpty()) {
                            startFakeVideoActivity(true);
                        } else {
                            showBuyCoinsDialog();
                        }
                    } else if (videoUrl != null && !videoUrl.isEmpty()) {
                        startFakeVideoActivity(false);
                    } else {
                        acceptAndDisconnect(rate);
                    }
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // Network failure takes the same local-balance route as an unsuccessful response.
                if (isFinishing()) return;

                binding.btnAccept.setEnabled(true);
                binding.btnDecline.setEnabled(true);
                // Fallback: check local coins
                int coins = sessionManager.getUser().getData().getCoins();
                // Relies on the saved user checked at the start of handleAccept.
                int rate = getCallRate();
                if (rate <= 0) rate = 20;

                if (coins < 50) {
                    if (videoUrl != null && !videoUrl.isEmpty()) {
                        startFakeVideoActivity(true);
                    } else {
                        showBuyCoinsDialog();
                    }
                } else if (videoUrl != null && !videoUrl.isEmpty()) {
                    startFakeVideoActivity(false);
                } else {
                    acceptAndDisconnect(rate);
                }
            }
        });
    }

    // Launch FakeVideoActivity, telling it whether the user is out of coins
    private void startFakeVideoActivity(boolean isOutOfCoins) {
        // Handing over to the video screen ends ringing here; the video screen continues the call.
        callHandled = true;
        cancelTimer();
        stopVibration();

        Intent videoIntent = new Intent(this, FakeVideoActivity.class);
        videoIntent.putExtra("fake_call_mode", true);
        videoIntent.putExtra("fake_call_name", callerName);
        videoIntent.putExtra("fake_call_image", callerImage);
        videoIntent.putExtra("fake_call_video", videoUrl);
        // Forwarded under the same extra key this activity read it from.
        videoIntent.putExtra(EXTRA_VIDEO_PLAY_DURATION, videoPlayDuration);
        // Tells FakeVideoActivity the user lacks coins; the video is still shown in that case.
        videoIntent.putExtra("extra_is_insufficient_coins", isOutOfCoins);
        videoIntent.putExtra("is_auto_call", getIntent().getBooleanExtra("is_auto_call", false));
        startActivity(videoIntent);

        // Reported as answered in both coin cases, before this activity finishes.
        reportStatus("answered");
        finish();
    }

    // Deduct coins → show "disconnected" → finish to MainActivity
    private void acceptAndDisconnect(int callRate) {
        // Claims the call first so the timer, broadcasts and buttons cannot end it a second time
        // while the charge is pending.
        callHandled = true;
        cancelTimer();
        stopVibration();

        // Only Decline stays usable, and now it just closes the screen without reporting a
        // decline.
        binding.btnAccept.setEnabled(false);
        binding.lytAccept.setVisibility(View.GONE);
        binding.btnDecline.setEnabled(true);
        binding.btnDecline.setOnClickListener(v -> finish());
        binding.tvTimer.setText("Connecting...");

        int userId = sessionManager.getUser().getData().getId();
        // The rate, which defaults to 20 when unusable, is sent as the amount to remove for the
        // user.
        RetrofitClient.getService().removeCoins("123", userId, callRate).enqueue(new Callback<AppSettings>() {
            @Override
            public void onResponse(Call<AppSettings> call,
                                   Response<AppSettings> response) {
                if (response.isSuccessful()) {
                    // The saved wallet is changed only when the server accepted the charge; either
                    // way the scripted disconnect follows.
                    sessionManager.manageWallet(false, callRate);
                }
                showDisconnectedAndFinish();
            }

            @Override
            public void onFailure(Call<AppSettings> call, Throwable t) {
                showDisconnectedAndFinish();
            }
        });

        // Sent right after the charge request is queued, without waiting for its result.
        reportStatus("answered");
    }

    private void showDisconnectedAndFinish() {
        // Nothing is scheduled when the user has already left via Decline or Back.
        if (isFinishing()) return;

        // After 3 seconds show "disconnected"
        handler.postDelayed(() -> {
            // Rechecked because the user may close the screen during the first 3,000 ms delay.
            if (isFinishing()) return;

            try {
                binding.btnDecline.setEnabled(false);
                binding.tvCallerName.setText(callerName + " disconnected");
                binding.tvTimer.setText("Call ended");
            } catch (Exception ignored) {}

            // After another 3 seconds finish and go to MainActivity
            handler.postDelayed(() -> {
                if (!isFinishing()) {
                    // After 6,000 ms in all, returns to MainActivity; CLEAR_TOP with SINGLE_TOP
                    // reuses an existing instance instead of stacking a new one.
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }
            }, 3000);

        }, 3000);
    }

    /**
     * Reached from the Decline button and from Back; ignored once the call is handled.
     */
    private void handleDecline() {
        if (callHandled) return; // Prevent double processing
        callHandled = true;
        cancelTimer();
        stopVibration();
        reportStatus("declined");
        finish();
    }

    /**
     * Entered both when no user is saved and when coins are short with no video.
     */
    private void showBuyCoinsDialog() {
        if (isFinishing()) return;
        callHandled = true;
        cancelTimer();
        stopVibration();
        // A call ending in this dialog is reported as missed, not declined.
        reportStatus("missed");

        try {
            Dialog dialog = new Dialog(this);
            // The transparent background lets the inflated layout supply its own shape.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DialogInsufficientBalanceBinding dBinding = DataBindingUtil.bind(
                LayoutInflater.from(this).inflate(R.layout.dialog_insufficient_balance, null, false));

            if (dBinding != null) {
                dBinding.btnBuyCoins.setOnClickListener(v -> {
                    dialog.dismiss();
                    startActivity(new Intent(this, WalletActivity.class));
                    finish();
                });
                dBinding.btnCancel.setOnClickListener(v -> {
                    dialog.dismiss();
                    finish();
                });
                // Every way out of the dialog, including back or tapping outside, finishes the
                // activity.
                dialog.setOnCancelListener(d -> finish());
                dialog.setContentView(dBinding.getRoot());
                dialog.setCancelable(true);
                dialog.show();
            } else {
                finish();
            }
        } catch (Exception e) {
            Log.e(TAG, "Buy coins dialog: " + e.getMessage());
            finish();
        }
    }

    /**
     * Any failure reading the settings chain, such as a missing part, yields 10.
     */
    private int getCallRate() {
        try {
            return sessionManager.getAppSettings().getData().getCallPriceMin();
        } catch (Exception e) { return 10; }
    }

    private void reportStatus(String status) {
        // Ids of zero or less, including the -1 default, are neither recorded nor reported.
        if (callId <= 0) return;
        // The id is recorded before the user check, so it is marked handled even when no status
        // can be sent.
        MyFirebaseMessagingService.handledCalls.add(callId);
        // Without a saved user there is no user id to report with, so only the local record above
        // is kept.
        if (sessionManager.getUser() == null || sessionManager.getUser().getData() == null) return;
        int userId = sessionManager.getUser().getData().getId();
        RetrofitClient.getService().updateFakeCallStatus("123", callId, userId, status).enqueue(new Callback<AppSettings>() {
            @Override
            public void onResponse(Call<AppSettings> c,
                                   Response<AppSettings> r) {
                Log.d(TAG, "Status reported: " + status);
            }
            @Override
            public void onFailure(Call<AppSettings> c, Throwable t) {
                Log.e(TAG, "Status report failed: " + t.getMessage());
            }
        });
    }

    /**
     * Safe to call repeatedly; after the first call the field is null.
     */
    private void cancelTimer() {
        if (missedTimer != null) {
            missedTimer.cancel();
            missedTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs here as well, so leaving the screen another way still stops sound,
        // vibration and the countdown.
        super.onDestroy();
        cancelTimer();
        stopVibration();
        // Drops pending disconnect steps so they never touch a destroyed activity or start
        // MainActivity late.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Receivers are registered only while resumed, so end or timeout broadcasts sent while
        // paused are not received.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                endedReceiver, new IntentFilter("com.zenralin.strangerapp.REQUEST_ENDED"));
        LocalBroadcastManager.getInstance(this).registerReceiver(
                timeoutReceiver, new IntentFilter("com.zenralin.strangerapp.ACTION_INCOMING_CALL_TIMEOUT"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters both receivers to pair with the registrations in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(endedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(timeoutReceiver);
    }

    /**
     * Back acts as Decline, so it reports a decline and ends the call.
     */
    @Override
    public void onBackPressed() {
        handleDecline();
    }
}
