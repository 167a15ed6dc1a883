/*
 * Shows an incoming profile request, with the requester's name and photo from intent extras, and
 * lets the user accept or decline it. Each choice disables both buttons, stores the request id in
 * SharedPreferences, reports the status to the backend, and then navigates whatever the report's
 * result. A repeat notification for a stored id closes the screen before any layout is shown. A
 * local REQUEST_ENDED broadcast received while the screen is resumed also stores the id and closes
 * it.
 */
package com.zenralin.strangerapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.zenralin.strangerapp.R;
import com.zenralin.strangerapp.databinding.ActivityRequestNotificationBinding;
import com.zenralin.strangerapp.modal.settings.AppSettings;
import com.zenralin.strangerapp.retrofit.RetrofitClient;
import com.zenralin.strangerapp.utils.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * RequestNotificationActivity — shown when a profile request is received.
 *
 * Features:
 *  - Requester name and image displayed
 *  - Accept button — reports "accepted" → RequestProfileActivity
 *  - Decline button — reports "declined", returns to MainActivity
 *  - Auto-dismiss on the REQUEST_ENDED broadcast
 *  - Duplicate notification de-duplication via SharedPreferences
 */
public class RequestNotificationActivity extends AppCompatActivity {

    private static final String TAG = "RequestNotification";

    /**
     * Sent through LocalBroadcastManager, so it reaches only receivers in this app's process.
     */
    public static final String ACTION_REQUEST_ENDED = "com.zenralin.strangerapp.REQUEST_ENDED";
    /**
     * These extra keys are read here and written unchanged into the intent for
     * RequestProfileActivity, so both screens share one set of names.
     */
    public static final String EXTRA_REQUEST_ID     = "request_id";
    public static final String EXTRA_REQUESTER_NAME = "requester_name";
    public static final String EXTRA_REQUESTER_IMAGE = "requester_image";
    public static final String EXTRA_REQUESTER_AGE  = "requester_age";
    public static final String EXTRA_REQUESTER_LOCATION = "requester_location";
    public static final String EXTRA_VIDEO_URL      = "video_url";
    /**
     * Each handled request is stored in this file as a boolean under "req_" plus its id, for
     * example "req_42".
     */
    private static final String PREFS_HANDLED       = "handled_profile_requests";

    private ActivityRequestNotificationBinding binding;
    private SessionManager sessionManager;

    /**
     * Holds -1 when the extra is missing; any id of zero or below skips de-duplication and status
     * reporting.
     */
    private int requestId;
    private String requesterName;
    private String requesterImage;
    private String requesterAge;
    private String requesterLocation;
    private String videoUrl;

    private final BroadcastReceiver endedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "Session ended by admin — auto-dismissing");
            // Storing the id here means a late repeat notification for an ended session is ignored
            // too.
            markHandled(requestId);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        requestId = getIntent().getIntExtra(EXTRA_REQUEST_ID, -1);
        // For example, if id 42 was stored earlier, the screen finishes before inflating its
        // layout, so binding and sessionManager stay null.
        if (requestId > 0 && isAlreadyHandled(requestId)) {
            Log.d(TAG, "Request #" + requestId + " already handled — ignoring duplicate notification");
            finish();
            return;
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_request_notification);
        sessionManager = new SessionManager(this);

        // Read extras
        requesterName     = getIntent().getStringExtra(EXTRA_REQUESTER_NAME);
        requesterImage    = getIntent().getStringExtra(EXTRA_REQUESTER_IMAGE);
        requesterAge      = getIntent().getStringExtra(EXTRA_REQUESTER_AGE);
        requesterLocation = getIntent().getStringExtra(EXTRA_REQUESTER_LOCATION);
        videoUrl          = getIntent().getStringExtra(EXTRA_VIDEO_URL);

        // Replacing nulls with defaults lets setupUI call isEmpty safely and forwards non-null
        // strings to the next screen; only the name gets a visible placeholder.
        if (requesterName == null || requesterName.isEmpty()) requesterName = "Unknown";
        if (requesterImage == null) requesterImage = "";
        if (requesterAge == null) requesterAge = "";
        if (requesterLocation == null) requesterLocation = "";
        if (videoUrl == null) videoUrl = "";

        setupUI();
    }

    private void setupUI() {
        // Requester name
        binding.tvRequesterName.setText(requesterName);

        // Load profile image
        if (!requesterImage.isEmpty()) {
            // An empty image string skips Glide and shows demo_user; a URL that fails to load
            // falls back to the same drawable.
            Glide.with(this)
                    .load(requesterImage)
                    .centerCrop()
                    .placeholder(R.drawable.demo_user)
                    .error(R.drawable.demo_user)
                    .into(binding.imgBgBlur);
        } else {
            binding.imgBgBlur.setImageResource(R.drawable.demo_user);
        }

        // Accept
        binding.btnAccept.setOnClickListener(v -> handleAccept());
        // Decline
        binding.btnDecline.setOnClickListener(v -> handleDecline());
    }

    // ── Accept ────────────────────────────────────────────────────────────
    private void handleAccept() {
        // Disabling both buttons blocks a second report, and onBackPressed checks btnDecline, so
        // Back does nothing once a choice is made.
        binding.btnAccept.setEnabled(false);
        binding.btnDecline.setEnabled(false);
        binding.btnAccept.setAlpha(0.6f);

        // Mark handled before navigation to block duplicate notifications
        markHandled(requestId);

        // Report "accepted" to the server
        reportStatus("accepted", () -> {
            // Forwards the defaulted values, not the raw extras.
            Intent intent = new Intent(RequestNotificationActivity.this, RequestProfileActivity.class);
            intent.putExtra(EXTRA_REQUEST_ID,       requestId);
            intent.putExtra(EXTRA_REQUESTER_NAME,   requesterName);
            intent.putExtra(EXTRA_REQUESTER_IMAGE,  requesterImage);
            intent.putExtra(EXTRA_REQUESTER_AGE,    requesterAge);
            intent.putExtra(EXTRA_REQUESTER_LOCATION, requesterLocation);
            intent.putExtra(EXTRA_VIDEO_URL,        videoUrl);
            startActivity(intent);
            finish();
        });
    }

    // ── Decline ───────────────────────────────────────────────────────────
    private void handleDecline() {
        binding.btnAccept.setEnabled(false);
        binding.btnDecline.setEnabled(false);
        binding.btnDecline.setAlpha(0.6f);

        // The id is stored before the server answers, so a failed report still suppresses repeat
        // notifications.
        markHandled(requestId);

        // Report "declined" to the server
        reportStatus("declined", () -> {
            Intent intent = new Intent(RequestNotificationActivity.this, MainActivity.class);
            // If MainActivity is already in the task, the activities above it are cleared and the
            // existing instance receives this intent instead of a new one being created.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        });
    }

    // ── Status Reporting ──────────────────────────────────────────────────
    /**
     * Reports the status to the server when there is a valid request and user;
     * runs the callback afterwards whether the call succeeded or not.
     */
    private void reportStatus(String status, Runnable onDone) {
        // Needs a positive request id and a logged-in user with data; otherwise no network call is
        // made.
        if (requestId > 0 && sessionManager.getUser() != null && sessionManager.getUser().getData() != null) {
            int userId = sessionManager.getUser().getData().getId();
            RetrofitClient.getService().updateProfileRequestStatus("123", requestId, userId, status)
                    .enqueue(new Callback<AppSettings>() {
                        @Override
                        public void onResponse(Call<AppSettings> call, Response<AppSettings> response) {
                            // The log shows "ok" for a 2xx response or the HTTP code otherwise,
                            // such as 500; either way the callback still navigates.
                            Log.d(TAG, "Status reported: " + status + " → "
                                    + (response.isSuccessful() ? "ok" : String.valueOf(response.code())));
                            if (onDone != null) onDone.run();
                        }

                        @Override
                        public void onFailure(Call<AppSettings> call, Throwable t) {
                            Log.e(TAG, "Status report failed: " + t.getMessage());
                            if (onDone != null) onDone.run();
                        }
                    });
            return;
        }
        // Reached without a usable id or user, and runs the callback at once so the buttons still
        // lead somewhere.
        if (onDone != null) onDone.run();
    }

    // ── De-duplication ────────────────────────────────────────────────────
    private void markHandled(int id) {
        // Ids of zero or below are never stored, so they can never be treated as already handled.
        if (id <= 0) return;
        getSharedPreferences(PREFS_HANDLED, MODE_PRIVATE)
                .edit().putBoolean("req_" + id, true).apply();
    }

    private boolean isAlreadyHandled(int id) {
        if (id <= 0) return false;
        return getSharedPreferences(PREFS_HANDLED, MODE_PRIVATE)
                .getBoolean("req_" + id, false);
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────
    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is active only between onResume and onPause; a broadcast sent while the
        // screen is paused or not yet resumed does not reach it.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(endedReceiver, new IntentFilter(ACTION_REQUEST_ENDED));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(endedReceiver);
    }

    @Override
    public void onBackPressed() {
        // Back is treated as a decline: it reports "declined" and opens MainActivity, unless a
        // button was already tapped.
        if (binding.btnDecline.isEnabled()) handleDecline();
    }
}
