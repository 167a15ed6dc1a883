/*
 * Runs a foreground service that shows the incoming-call notification. The notification has Answer
 * and Decline actions, and its full-screen intent opens IncomingFakeCallActivity with all the
 * extras the service was started with. onStartCommand builds the notification, enters the
 * foreground, and starts checkCall on the main looper. checkCall polls once a second until the
 * call id shows up in MyFirebaseMessagingService.handledCalls or the deadline passes, then stops
 * the service. onDestroy cancels the polling and removes the notification, so every stop path
 * clears the call from the screen.
 */
package com.zenralin.strangerapp.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import com.zenralin.strangerapp.R;
import com.zenralin.strangerapp.activity.IncomingFakeCallActivity;

/**
 * Fallback for the incoming call: a foreground call notification whose full-screen intent opens
 * the ringing screen. Stops once the call is handled or times out (30 s auto call, 60 s otherwise).
 */
public class IncomingCallService extends Service {

    /**
     * Channel settings are fixed once the channel exists on a device, so a change to them below
     * only takes effect under a new id.
     */
    private static final String CALL_CHANNEL_ID = "fake_call_channel_v3";

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Both values are set by each onStartCommand. A later start for another call replaces them,
     * and the watcher and onDestroy then act on the newest call.
     */
    private int callId;
    private int notifId;
    /**
     * Wall-clock time in milliseconds after which the watcher gives up on the call.
     */
    private long deadline;

    private final Runnable checkCall = new Runnable() {
        @Override
        public void run() {
            // Runs on the main looper, so it shares a thread with onStartCommand and onDestroy.
            if (MyFirebaseMessagingService.handledCalls.contains(callId)
                    || System.currentTimeMillis() >= deadline) {
                stopSelf();
                return;
            }
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no call to ring, so the service stops at once. START_NOT_STICKY
        // keeps the system from restarting it without one.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        callId = intent.getIntExtra("call_id", 0);
        String callerName = intent.getStringExtra("caller_name");
        if (callerName == null || callerName.isEmpty()) callerName = "Unknown";
        boolean isAutoCall = intent.getBooleanExtra("is_auto_call", false);
        long received = intent.getLongExtra("receive_timestamp", 0);
        // A missing or zero timestamp counts as received now. For example, received 1,000,000 on
        // an auto call gives a deadline of 1,030,000, which is 30 seconds later.
        if (received <= 0) received = System.currentTimeMillis();
        deadline = received + (isAutoCall ? 30000L : 60000L);
        // Same id as the messaging service's call notification, so this one replaces it
        notifId = callerName.hashCode();

        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from Android O, and the channel is created just once per device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm.getNotificationChannel(CALL_CHANNEL_ID) == null) {
            NotificationChannel ch = new NotificationChannel(CALL_CHANNEL_ID, "Incoming Video Calls",
                    NotificationManager.IMPORTANCE_HIGH);
            // The channel is silent and does not vibrate, so the notification itself never rings.
            ch.setSound(null, null);
            ch.enableVibration(false);
            ch.setShowBadge(false);
            ch.setBypassDnd(true);
            ch.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            nm.createNotificationChannel(ch);
        }

        Intent callIntent = new Intent(this, IncomingFakeCallActivity.class);
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Copies every extra, so the ringing screen receives the same call id, caller name and
        // flags that the service got.
        callIntent.putExtras(intent);
        // The request code is notifId. FLAG_UPDATE_CURRENT replaces the extras of an earlier
        // intent with the same code, so the newest call's data wins.
        PendingIntent answerPI = PendingIntent.getActivity(this, notifId, callIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent declineIntent = new Intent(CallActionReceiver.ACTION_DECLINE_CALL);
        declineIntent.setClass(this, CallActionReceiver.class);
        declineIntent.putExtra("notif_id", notifId);
        declineIntent.putExtra("call_id", callId);
        // Uses notifId + 1 as its request code. FLAG_UPDATE_CURRENT makes it carry the current
        // notif_id and call_id that CallActionReceiver reads.
        PendingIntent declinePI = PendingIntent.getBroadcast(this, notifId + 1, declineIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notification = new NotificationCompat.Builder(this, CALL_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(MyFirebaseMessagingService.makeLetterBitmapStatic(this, callerName))
                .setContentTitle(callerName)
                .setContentText("Incoming video call")
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setFullScreenIntent(answerPI, true)
                .setContentIntent(answerPI)
                .setOngoing(true)
                .setSilent(true)
                .addAction(R.drawable.ic_call_accept, "Answer", answerPI)
                .addAction(R.drawable.ic_call_decline, "Decline", declinePI)
                .build();
        // From Android Q the phone-call foreground type is declared; below that, 0 is passed. The
        // notification id matches the one onDestroy cancels.
        ServiceCompat.startForeground(this, notifId, notification,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL : 0);

        // Any earlier loop is removed first, so repeated starts never leave two watchers polling.
        handler.removeCallbacks(checkCall);
        handler.post(checkCall);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Clears the watcher before leaving the foreground, so it cannot run against a destroyed
        // service.
        handler.removeCallbacksAndMessages(null);
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (nm != null) nm.cancel(notifId);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable: the service is only ever started.
        return null;
    }
}
