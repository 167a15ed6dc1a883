/*
 * Receives Firebase Cloud Messaging pushes and routes each one by its data payload. A foreground
 * in-app message is rebroadcast locally for a dialog, and the "type" field otherwise selects a
 * fake incoming call, a profile request, a coin update or a request-ended signal, with anything
 * else becoming a standard notification. A fake call posts a call-style notification, launches the
 * call activity and IncomingCallService, then schedules a main-thread timeout. That timeout reads
 * the shared handledCalls and ringingCalls to decide whether to cancel, broadcast, show a missed
 * call and report "missed" to the backend. A refreshed token is sent to the backend for the stored
 * user, and coin updates are saved locally before a full profile resync.
 */
package com.zenralin.strangerapp.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.graphics.drawable.IconCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenralin.strangerapp.MyApplication;
import com.zenralin.strangerapp.R;
import com.zenralin.strangerapp.activity.IncomingFakeCallActivity;
import com.zenralin.strangerapp.activity.MainActivity;
import com.zenralin.strangerapp.activity.RequestNotificationActivity;
import com.zenralin.strangerapp.activity.RequestsListActivity;
import com.zenralin.strangerapp.modal.User;
import com.zenralin.strangerapp.modal.settings.AppSettings;
import com.zenralin.strangerapp.retrofit.RetrofitClient;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Firebase library invokes onMessageReceived off the main thread, so the blocking Glide
 * submit().get() calls made directly inside the handlers do not stall the UI.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Channel for general notifications; sendNotification recreates it on every call, which on
     * Android O and above only updates name and importance of an existing channel, so its sound
     * and light settings come from the first creation.
     */
    private static final String NOTIF_CHANNEL_ID = "01";
    /**
     * Shared by both fake calls and profile requests; each path creates it only when missing, so
     * whichever path runs first on a device fixes its settings (only the fake-call path turns
     * badges off).
     */
    private static final String CALL_CHANNEL_ID = "fake_call_channel_v3";
    // Call ids already handled (answered, declined or timed out), shared across components
    public static final Set<Integer> handledCalls =
            Collections.synchronizedSet(new HashSet<>());
    // The newest call id for each caller's notification id: an older call's timeout leaves it alone
    private static final Map<Integer, Integer> ringingCalls =
            Collections.synchronizedMap(new HashMap<>());

    /**
     * Dispatch order matters: the in-app check runs before the type checks, so any message flagged
     * is_in_app "true" while the app is in the foreground becomes a dialog broadcast whatever its
     * type. Unrecognised or missing types, and messages without data, end in sendNotification.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d(TAG, "FCM received from: " + remoteMessage.getFrom());

        Map<String, String> data = remoteMessage.getData();
        RemoteMessage.Notification notification = remoteMessage.getNotification();

        if (data != null) {
            String type = data.get("type");

            // Both conditions must hold; an in-app message arriving while backgrounded falls
            // through, and sendNotification later forwards its in-app fields as extras to
            // MainActivity.
            if ("true".equals(data.get("is_in_app")) && MyApplication.isAppInForeground()) {
                Intent inAppIntent = new Intent("com.zenralin.strangerapp.ACTION_SHOW_IN_APP_DIALOG");

                String title = data.get("title");
                String body = data.get("body");
                String imageUrl = data.get("image");
                // "image" wins over "picture_url" when both exist, matching the precedence
                // sendNotification applies.
                if (imageUrl == null) imageUrl = data.get("picture_url");
                String buttonText = data.get("button_text");
                String externalLink = data.get("external_link");

                inAppIntent.putExtra("title", title);
                inAppIntent.putExtra("body", body);
                inAppIntent.putExtra("image", imageUrl);
                inAppIntent.putExtra("button_text", buttonText);
                inAppIntent.putExtra("external_link", externalLink);

                // Only receivers registered inside this process get the broadcast; if none is
                // registered, nothing is shown and the message is still consumed because of the
                // return.
                LocalBroadcastManager.getInstance(this).sendBroadcast(inAppIntent);
                return;
            }

            if ("fake_call".equals(type)) {
                handleFakeCall(data);
                return;
            }

            if ("profile_request".equals(type)) {
                handleProfileRequest(data);
                return;
            }

            if ("coins_added".equals(type)) {
                handleCoinsAdded(data);
                return;
            }

            if ("request_ended".equals(type)) {
                handleRequestEnded();
                return;
            }
        }

        // Reached with a null Firebase notification part as well; sendNotification then takes
        // title, body and image from the data map alone.
        sendNotification(notification, data);
    }

    /**
     * Builds the intent for RequestNotificationActivity, posts a call-category notification whose
     * full-screen and tap intents both open it, then tries to start it directly. Any exception,
     * such as a non-numeric request_id, aborts the whole method and is only logged, so nothing is
     * shown.
     */
    private void handleProfileRequest(Map<String, String> data) {
        try {
            // Defaults apply only when a key is absent; "0" is then used as the request id.
            int requestId        = Integer.parseInt(data.getOrDefault("request_id", "0"));
            String requesterName  = data.getOrDefault("requester_name", "Unknown");
            String requesterImage = data.getOrDefault("requester_image", "");
            String requesterAge   = data.getOrDefault("requester_age", "");
            String requesterLocation = data.getOrDefault("requester_location", "");
            String videoUrl       = data.getOrDefault("video_url", "");

            Intent notifyIntent = new Intent(this, RequestNotificationActivity.class);
            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            notifyIntent.putExtra("request_id", requestId);
            notifyIntent.putExtra("requester_name", requesterName);
            notifyIntent.putExtra("requester_image", requesterImage);
            notifyIntent.putExtra("requester_age", requesterAge);
            notifyIntent.putExtra("requester_location", requesterLocation);
            notifyIntent.putExtra("video_url", videoUrl);

            Bitmap largeIcon = null;
            if (!requesterImage.isEmpty()) {
                try {
                    largeIcon = Glide.with(this).asBitmap().load(requesterImage)
                            .circleCrop().submit(200, 200).get();
                } catch (Exception e) {
                    Log.w(TAG, "Profile request image load: " + e.getMessage());
                }
            }
            // A missing image or a failed load both fall back to the drawn initial-letter avatar.
            if (largeIcon == null) largeIcon = makeLetterBitmap(requesterName);

            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Keyed by the requester name's hash, so a later request from the same name replaces
            // the earlier notification and, through FLAG_UPDATE_CURRENT below, the earlier intent
            // extras. Fake calls and missed calls use the same name hash, so they replace each
            // other too. The time fallback masks to 28 bits, keeping the id non-negative.
            int notifId = requesterName != null ? requesterName.hashCode() : (int)(System.currentTimeMillis() & 0xFFFFFFF);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Created only when absent, so an existing channel keeps the settings of whoever
                // created it first.
                if (nm.getNotificationChannel(CALL_CHANNEL_ID) == null) {
                    NotificationChannel ch = new NotificationChannel(
                            CALL_CHANNEL_ID, "Incoming Video Calls",
                            NotificationManager.IMPORTANCE_HIGH);
                    ch.setSound(null, null);
                    ch.enableVibration(false);
                    ch.setBypassDnd(true);
                    ch.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    nm.createNotificationChannel(ch);
                }
            }

            // The request code notifId ties this PendingIntent to the requester; FLAG_IMMUTABLE is
            // needed because apps targeting Android 12 and above must declare mutability.
            PendingIntent fullScreenPI = PendingIntent.getActivity(this,
                    notifId, notifyIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder notifBuilder =
                    new NotificationCompat.Builder(this, CALL_CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(largeIcon)
                    .setContentTitle(requesterName + " wants to connect")
                    .setContentText("Tap to view their profile")
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setFullScreenIntent(fullScreenPI, true)
                    .setContentIntent(fullScreenPI)
                    .setAutoCancel(true);

            nm.notify(notifId, notifBuilder.build());

            try {
                // Starting an activity from the background can be refused on newer Android
                // versions; the full-screen intent on the posted notification is then the way the
                // screen appears.
                startActivity(notifyIntent);
            } catch (Exception e) {
                Log.w(TAG, "Direct startActivity for profile request blocked: " + e.getMessage());
            }

        } catch (Exception e) {
            Log.e(TAG, "handleProfileRequest error: " + e.getMessage());
        }
    }

    /**
     * Clears every notification of this app, including ongoing call and profile-request
     * notifications, then tells in-process listeners through a local broadcast. The broadcast is
     * sent even if cancelling threw.
     */
    private void handleRequestEnded() {
        try {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) nm.cancelAll(); // remove ALL notifications of this app
        } catch (Exception e) {
            Log.w(TAG, "Error cancelling notifications: " + e.getMessage());
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent("com.zenralin.strangerapp.REQUEST_ENDED"));
        Log.d(TAG, "request_ended broadcast sent");
    }

    /**
     * Parses the call payload, drops auto calls when the app is not in the foreground, and posts a
     * call notification unless the call is automatic. It also starts the call activity and
     * IncomingCallService, then schedules a timeout of 30 s for auto calls or 60 s otherwise. Any
     * parsing or setup exception ends the method with only a log line, before any timeout is
     * scheduled.
     */
    private void handleFakeCall(Map<String, String> data) {
        try {
            // Without a call_id every such call uses 0, so once id 0 is in handledCalls, later
            // timeouts for id 0 return at once.
            int callId               = Integer.parseInt(data.getOrDefault("call_id", "0"));
            String callerName        = data.getOrDefault("caller_name", "Unknown");
            String callerImage       = data.getOrDefault("caller_image", "");
            // A non-numeric value throws here and the outer catch drops the call entirely.
            int videoPlayDuration    = Integer.parseInt(data.getOrDefault("video_play_duration", "2"));
            String isAutoCallVal     = data.getOrDefault("is_auto_call", "0");
            // Accepts "1" or "true"; any other value, including "yes", counts as a manual call.
            boolean isAutoCall       = "1".equals(isAutoCallVal) || "true".equals(isAutoCallVal);

            // Auto call only valid in foreground — backgrounded/killed must ignore it
            if (isAutoCall && !MyApplication.isAppInForeground()) {
                Log.d(TAG, "Skipping auto-call FCM because app is not in foreground (backgrounded or killed)");
                return; // Do NOT show call UI in background or kill state
            }

            // The same intent serves the Answer action, the notification tap, the full-screen
            // intent and the direct launch, so all of them open the activity with identical
            // extras.
            Intent callIntent = new Intent(this, IncomingFakeCallActivity.class);
            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            callIntent.putExtra("call_id", callId);
            callIntent.putExtra("caller_name", callerName);
            callIntent.putExtra("caller_image", callerImage);
            callIntent.putExtra("video_url", data.getOrDefault("video_url", ""));
            callIntent.putExtra("video_play_duration", videoPlayDuration);
            callIntent.putExtra("is_auto_call", isAutoCall);
            // Taken before the caller image loads; the service intent records its own timestamp
            // after the load, so the two can differ by the image download time.
            callIntent.putExtra("receive_timestamp", System.currentTimeMillis());

            // Channel setup
            NotificationManager nm = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);

            // Same creation rule as the profile-request path, except that badges are turned off
            // here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (nm.getNotificationChannel(CALL_CHANNEL_ID) == null) {
                    NotificationChannel ch = new NotificationChannel(
                            CALL_CHANNEL_ID, "Incoming Video Calls",
                            NotificationManager.IMPORTANCE_HIGH);
                    ch.setSound(null, null);
                    ch.enableVibration(false);
                    ch.setShowBadge(false);
                    ch.setBypassDnd(true);
                    ch.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    nm.createNotificationChannel(ch);
                }
            }

            // Large icon bitmap
            Bitmap largeIcon;
            // Blocking 200x200 circle-cropped load; any failure falls back to the letter avatar
            // below rather than aborting the call.
            if (callerImage != null && !callerImage.isEmpty()) {
                try {
                    largeIcon = Glide.with(this)
                            .asBitmap()
                            .load(callerImage)
                            .circleCrop()
                            .submit(200, 200)
                            .get();
                } catch (Exception e) {
                    Log.w(TAG, "Could not load caller image: " + e.getMessage());
                    largeIcon = null;
                }
            } else {
                largeIcon = null;
            }
            if (largeIcon == null) {
                largeIcon = makeLetterBitmap(callerName);
            }

            // Pending intents
            // notifId keyed by callerName so a newer call from the same caller
            // always replaces their old notification (no stacking).
            int notifId = (callerName != null ? callerName.hashCode() : callId);
            // Records this call as the newest for the caller. For example, calls 7 then 9 from the
            // same name leave the map at 9, so when call 7's timeout fires it sees itself
            // superseded and leaves call 9's notification and service alone.
            ringingCalls.put(notifId, callId);

            // "Decline" button: handled by CallActionReceiver
            Intent declineIntent = new Intent("com.zenralin.strangerapp.ACTION_DECLINE_CALL");
            // The explicit class makes the broadcast reach CallActionReceiver directly; the
            // notif_id and call_id extras identify what to cancel and which call was declined.
            declineIntent.setClass(this, CallActionReceiver.class);
            declineIntent.putExtra("notif_id", notifId);
            declineIntent.putExtra("call_id", callId);
            // FLAG_UPDATE_CURRENT with the per-caller request code notifId + 1 means a newer call
            // from the same name rewrites the extras, so Decline always carries the newest
            // call_id.
            PendingIntent declinePI = PendingIntent.getBroadcast(this, notifId + 1, declineIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Same request code per caller, so a newer call's extras replace the older call's on
            // the shared PendingIntent.
            PendingIntent answerPI = PendingIntent.getActivity(this, notifId, callIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Call-style notification (NotificationCompat for backward compatibility)
            NotificationCompat.Builder notifBuilder =
                    new NotificationCompat.Builder(this, CALL_CHANNEL_ID)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setLargeIcon(largeIcon)
                            .setContentTitle(callerName)
                            .setContentText("Incoming video call")
                            .setSubText("Stranger App")
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setCategory(NotificationCompat.CATEGORY_CALL)
                            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                            .setFullScreenIntent(answerPI, true)
                            .setContentIntent(answerPI)   // tapping the notification body also opens the call screen
                            .setOngoing(true)
                            .setAutoCancel(false)
                            .setSilent(true)
                            .setTimeoutAfter(isAutoCall ? 30000 : 60000)
                            .addAction(new NotificationCompat.Action.Builder(R.drawable.ic_call_accept, "Answer", answerPI).build())
                            .addAction(new NotificationCompat.Action.Builder(R.drawable.ic_call_decline, "Decline", declinePI).build());

            // CallStyle exists only on Android 12 and above; older versions show the plain
            // notification with the two action buttons added above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Person caller = new Person.Builder()
                        .setName(callerName)
                        .setIcon(IconCompat.createWithBitmap(largeIcon))
                        .setImportant(true)
                        .build();

                NotificationCompat.Style callStyle =
                        NotificationCompat.CallStyle.forIncomingCall(
                                caller, declinePI, answerPI)
                        .setIsVideo(true);

                notifBuilder.setStyle(callStyle);
            }

            // Auto calls are never posted to the shade, so for them setTimeoutAfter has no effect
            // and only the direct launch and the service can surface the call.
            if (!isAutoCall) {
                nm.notify(notifId, notifBuilder.build());
            }

            // Launch full-screen activity directly; if blocked, the full-screen intent covers it
            try {
                // Runs for both auto and manual calls; if it is refused, manual calls still have
                // the full-screen intent while auto calls rely on the service.
                startActivity(callIntent);
                Log.d(TAG, "startActivity from FCM exception context succeeded");
            } catch (Exception e) {
                Log.w(TAG, "startActivity blocked (screen off handled by fullScreenIntent): " + e.getMessage());
            }

            // Also start the service as a fallback
            try {
                // On Android O and above, a service started with startForegroundService must call
                // startForeground shortly after, or the platform stops the app; the whole start is
                // guarded so a refusal only logs.
                Intent svcIntent = new Intent(this, IncomingCallService.class);
                svcIntent.putExtra("call_id", callId);
                svcIntent.putExtra("caller_name", callerName);
                svcIntent.putExtra("caller_image", callerImage);
                svcIntent.putExtra("video_url", data.getOrDefault("video_url", ""));
                svcIntent.putExtra("video_play_duration", videoPlayDuration);
                svcIntent.putExtra("is_auto_call", isAutoCall);
                svcIntent.putExtra("receive_timestamp", System.currentTimeMillis());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(svcIntent);
                } else {
                    startService(svcIntent);
                }
            } catch (Exception e) {
                Log.w(TAG, "Service start fallback failed: " + e.getMessage());
            }

            // Timeout (30s auto call, 60s otherwise) — marks missed, removes notification
            long timeoutMillis = isAutoCall ? 30000L : 60000L;
            // Runs on the main thread after timeoutMillis, capturing this call's id, notification
            // id and caller details.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // Adding the id marks the call as finished for any code that checks handledCalls,
                // so a late answer or decline can tell the call already timed out.
                if (MyFirebaseMessagingService.handledCalls.contains(callId)) return; // already handled
                MyFirebaseMessagingService.handledCalls.add(callId);
                Log.d(TAG, (isAutoCall ? "30s" : "60s") + " timeout fired for callId: " + callId);
                // A newer call from the same caller owns notifId and the service now
                boolean superseded = !Integer.valueOf(callId).equals(ringingCalls.get(notifId));

                // Removes any notification posted under the call id itself; the ringing
                // notification uses notifId and is cancelled only when this call is still the
                // newest for that caller.
                nm.cancel(callId);
                if (!superseded) nm.cancel(notifId);

                // Also stop the foreground service if running
                try {
                    // Skipped when superseded because the newer call from the same caller is using
                    // the one running service.
                    if (!superseded) stopService(new Intent(this, IncomingCallService.class));
                } catch (Exception ignored) {}
                
                // Sent even when superseded; receivers get the call_id so they can tell which call
                // ended.
                Intent timeoutIntent = new Intent("com.zenralin.strangerapp.ACTION_INCOMING_CALL_TIMEOUT");
                timeoutIntent.putExtra("call_id", callId);
                LocalBroadcastManager.getInstance(this).sendBroadcast(timeoutIntent);

                // Auto-calls never show a missed call notification. Off the main thread: it fetches
                // the caller's picture with a blocking call.
                if (!isAutoCall && !superseded) {
                    // Also skipped for superseded calls, so only the newest call from a caller can
                    // leave a missed-call entry, which reuses the caller's notification id.
                    new Thread(() -> showMissedCallNotification(this, callerName, callerImage)).start();
                }

                // Mark missed on backend
                SessionManager sessionManager = new SessionManager(this);
                // Reported only when a logged-in user is stored; the result is only logged and
                // never retried.
                if (sessionManager.getUser() != null && sessionManager.getUser().getData() != null) {
                    int userId = sessionManager.getUser().getData().getId();
                    RetrofitClient.getService()
                            .updateFakeCallStatus("123", callId, userId, "missed")
                            .enqueue(new Callback<AppSettings>() {
                                @Override public void onResponse(Call<AppSettings> c, Response<AppSettings> r) {
                                    Log.d(TAG, "Call " + callId + " auto-marked missed on backend");
                                }
                                @Override public void onFailure(Call<AppSettings> c, Throwable t) {
                                    Log.e(TAG, "Call " + callId + " auto-mark missed failed: " + t.getMessage());
                                }
                            });
                }
            }, timeoutMillis);

        } catch (Exception e) {
            // Catches parse errors and platform failures alike; a failure here means no timeout
            // was scheduled for this call.
            Log.e(TAG, "handleFakeCall error: " + e.getMessage());
        }
    }

    /** Creates a circular bitmap with the first letter of the name as a fallback avatar */
    private Bitmap makeLetterBitmap(String name) {
        // 200 px square matches the size the Glide loads request, so both avatar sources look the
        // same in the notification.
        int size = 200;
        Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(0xFF6C63FF);
        c.drawCircle(size / 2f, size / 2f, size / 2f, p);
        p.setColor(0xFFFFFFFF);
        // 0.42 of 200 gives an 84 px glyph, leaving margin inside the circle.
        p.setTextSize(size * 0.42f);
        p.setTextAlign(Paint.Align.CENTER);
        // Null or empty names show "?"; otherwise only the first character is used, upper-cased.
        String letter = (name != null && name.length() > 0)
                ? String.valueOf(name.charAt(0)).toUpperCase() : "?";
        Rect bounds = new Rect();
        p.getTextBounds(letter, 0, letter.length(), bounds);
        // exactCenterY of the glyph bounds is negative because they sit above the baseline. For
        // bounds running from -60 to 0 it is -30, giving a baseline at 130 so the glyph's middle
        // lands on the circle's centre at 100.
        c.drawText(letter, size / 2f, size / 2f - bounds.exactCenterY(), p);
        return bmp;
    }

    /**
     * A new token is only sent when a user is stored; before login the refresh is logged and
     * dropped here.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token");
        sendTokenToServer(token);
    }

    /**
     * Posts the token with the stored user id; success and failure are both only logged, with no
     * retry.
     */
    private void sendTokenToServer(String token) {
        SessionManager sessionManager = new SessionManager(this);
        User user = sessionManager.getUser();
        if (user != null && user.getData() != null) {
            RetrofitClient.getService()
                    .updateFcmToken("123", user.getData().getId(), token)
                    .enqueue(new Callback<AppSettings>() {
                        @Override
                        public void onResponse(Call<AppSettings> c, Response<AppSettings> r) {
                            Log.d(TAG, "Token updated");
                        }

                        @Override
                        public void onFailure(Call<AppSettings> c, Throwable t) {
                            Log.e(TAG, "Token update failed: " + t.getMessage());
                        }
                    });
        }
    }

    /**
     * Builds and displays the notification in the status bar.
     */
    private void sendNotification(RemoteMessage.Notification firebaseNotification, Map<String, String> data) {
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_notification_icon);
        // The millisecond clock truncated to int gives a new id for each message, so general
        // notifications stack rather than replace each other; the value may be negative.
        int notificationId = (int) System.currentTimeMillis();

        // Start empty so a missing notification part and missing keys still give non-null text;
        // getTitle or getBody may still replace them with null.
        String title = "";
        String messageBody = "";
        String imageUrl = "";

        if (firebaseNotification != null) {
            title = firebaseNotification.getTitle();
            messageBody = firebaseNotification.getBody();
            if (firebaseNotification.getImageUrl() != null) {
                imageUrl = firebaseNotification.getImageUrl().toString();
            }
        }

        // Data payload values override the notification ones
        if (data != null) {
            if (data.containsKey("title")) {
                title = data.get("title");
            }
            if (data.containsKey("body")) {
                messageBody = data.get("body");
            }
            // When both keys exist, "message" overrides "body".
            if (data.containsKey("message")) {
                messageBody = data.get("message");
            }
            if (data.containsKey("picture_url")) {
                imageUrl = data.get("picture_url");
            }
            // When both keys exist, "image" overrides "picture_url".
            if (data.containsKey("image")) {
                imageUrl = data.get("image");
            }
        }

        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        Bundle b = new Bundle();
        b.putString("picture_url", imageUrl);
        // Only reachable for in-app messages received while the app was not in the foreground,
        // since the foreground case returned earlier, so tapping the notification hands the dialog
        // fields to MainActivity.
        if (data != null && "true".equals(data.get("is_in_app"))) {
            b.putString("is_in_app", "true");
            b.putString("title", title);
            b.putString("body", messageBody);
            b.putString("button_text", data.get("button_text"));
            b.putString("external_link", data.get("external_link"));
        }
        intent.putExtras(b);

        // The unique notificationId as request code keeps each notification's extras separate
        // instead of overwriting a shared PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // getIdentifier returns 0 when the raw resource does not exist, leaving the default
        // notification sound.
        int soundResource = getResources().getIdentifier("normal_notification_tune", "raw", getPackageName());
        if (soundResource != 0) {
            soundUri = Uri.parse("android.resource://" + getPackageName() + "/" + soundResource);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIF_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pendingIntent)
                .setLargeIcon(icon)
                .setColor(getResources().getColor(R.color.black))
                .setLights(Color.RED, 1000, 300)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSmallIcon(R.mipmap.ic_launcher);

        // Blocking load at full size; the picture becomes both the expanded image and the large
        // icon, and only execution or interruption failures are caught.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            try {
                Bitmap bigPicture = Glide.with(this).asBitmap().load(imageUrl).submit().get();
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle()
                        .bigPicture(bigPicture)
                        .setSummaryText(messageBody);
                notificationBuilder.setStyle(bigPictureStyle);
                notificationBuilder.setLargeIcon(bigPicture);
            } catch (ExecutionException | InterruptedException e) {
                Log.e(TAG, "Image load error: " + e.getMessage());
            }
        }

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // On Android O and above the channel decides sound, lights and vibration, and the
        // builder's setSound, setLights and setDefaults apply only on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTIF_CHANNEL_ID,
                    "General Notifications", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setSound(soundUri, new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            notificationManager.createNotificationChannel(channel);
        }

        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Applies a pushed coin balance locally, broadcasts it, then resyncs the profile from the
     * server and shows the message as a normal notification. -1 marks "no value", so a missing or
     * non-numeric "coins" skips only the local update; a payload of exactly -1 is treated the same
     * way.
     */
    private void handleCoinsAdded(Map<String, String> data) {
        Log.d(TAG, "handleCoinsAdded: Processing coins_added payload");
        
        int newCoins = -1;
        if (data != null && data.containsKey("coins")) {
            try {
                newCoins = Integer.parseInt(data.get("coins"));
            } catch (NumberFormatException e) {
                Log.e(TAG, "handleCoinsAdded: Error parsing coins", e);
            }
        }

        if (newCoins != -1) {
            SessionManager sessionManager = new SessionManager(this);
            User currentUser = sessionManager.getUser();
            if (currentUser != null && currentUser.getData() != null) {
                // Update locally and save instantly for immediate UI visibility
                currentUser.getData().setCoins(newCoins);
                // Saved before broadcasting, so receivers that read the session on the broadcast
                // already see the new balance.
                sessionManager.saveUser(currentUser);
                Log.d(TAG, "handleCoinsAdded: Instant local session coin update successful: " + newCoins);
                
                // Broadcast coins_updated so open UI screens update instantly
                Intent coinsIntent = new Intent("com.zenralin.strangerapp.ACTION_COINS_UPDATED");
                coinsIntent.putExtra("coins", newCoins);
                LocalBroadcastManager.getInstance(this).sendBroadcast(coinsIntent);
            }
        }

        // Trigger background sync to fetch the authoritative profile values from the server
        syncProfileInBackground();

        // Show the notification as usual
        sendNotification(null, data);
    }

    /**
     * Re-registers with only the stored identity and replaces the stored user with the server's
     * copy. A second ACTION_COINS_UPDATED then carries the server value, which can differ from the
     * pushed one. Nothing happens when no user is stored.
     */
    private void syncProfileInBackground() {
        final SessionManager sessionManager = new SessionManager(this);
        User currentUser = sessionManager.getUser();
        if (currentUser != null && currentUser.getData() != null) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("identity", currentUser.getData().getIdentity());
            RetrofitClient.getService().registerUser("123", params).enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
                        User freshUser = response.body();
                        sessionManager.saveUser(freshUser);
                        int coins = freshUser.getData().getCoins();
                        Log.d(TAG, "syncProfileInBackground: Profile synced in background. Coins: " + coins);
                        
                        Intent coinsIntent = new Intent("com.zenralin.strangerapp.ACTION_COINS_UPDATED");
                        coinsIntent.putExtra("coins", coins);
                        LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(coinsIntent);
                    }
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {
                    Log.e(TAG, "syncProfileInBackground: Profile sync failed", t);
                }
            });
        }
    }

    /**
     * Static so other components can call it with any Context; it blocks on a Glide load, so
     * callers must stay off the main thread, as the call timeout does. Keyed by the caller name's
     * hash, it replaces that caller's ringing call or profile-request notification, and later
     * missed calls from the same name collapse into one.
     */
    public static void showMissedCallNotification(Context context, String callerName, String callerImage) {
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm == null) return;

            // Default importance posts the missed call quietly without a heads-up, unlike the call
            // channel.
            String CHANNEL_ID = "missed_call_channel";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (nm.getNotificationChannel(CHANNEL_ID) == null) {
                    NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Missed Calls", NotificationManager.IMPORTANCE_DEFAULT);
                    channel.setShowBadge(true);
                    nm.createNotificationChannel(channel);
                }
            }

            Intent intent = new Intent(context, RequestsListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            int notifId = callerName != null ? callerName.hashCode() : (int) (System.currentTimeMillis() & 0xFFFFFFF);
            // The request code is per caller, so repeated missed calls from one name share and
            // update a single PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notifId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Bitmap largeIcon = null;
            if (callerImage != null && !callerImage.isEmpty()) {
                try {
                    largeIcon = Glide.with(context).asBitmap().load(callerImage).circleCrop().submit(200, 200).get();
                } catch (Exception e) {}
            }
            if (largeIcon == null) {
                largeIcon = makeLetterBitmapStatic(context, callerName);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(largeIcon)
                    .setContentTitle(callerName)
                    .setContentText("Missed video call")
                    .setSubText("Stranger App")
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setCategory(NotificationCompat.CATEGORY_STATUS)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);

            nm.notify(notifId, builder.build());
        } catch (Exception e) {
            Log.e(TAG, "showMissedCallNotification error: " + e.getMessage());
        }
    }

    /**
     * Draws the same 200 px initial-letter avatar as makeLetterBitmap, usable from static code
     * without a service instance.
     */
    public static Bitmap makeLetterBitmapStatic(Context context, String name) {
        int size = 200;
        Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(0xFF6C63FF);
        c.drawCircle(size / 2f, size / 2f, size / 2f, p);
        p.setColor(0xFFFFFFFF);
        p.setTextSize(size * 0.42f);
        p.setTextAlign(Paint.Align.CENTER);
        String letter = (name != null && name.length() > 0)
                ? String.valueOf(name.charAt(0)).toUpperCase() : "?";
        Rect bounds = new Rect();
        p.getTextBounds(letter, 0, letter.length(), bounds);
        c.drawText(letter, size / 2f, size / 2f - bounds.exactCenterY(), p);
        return bmp;
    }
}
