/*
 * Reacts to the Decline action of the notification that IncomingCallService builds. It cancels
 * that notification and adds the call id to MyFirebaseMessagingService.handledCalls, which the
 * service's watcher polls. It also stops the service directly and sends the timeout action as a
 * local broadcast, so an open ringing screen for that call closes. Finally, when there is a
 * positive call id and a stored user, it reports "declined" to the backend, using goAsync to keep
 * the receiver alive until the request ends.
 */
package com.zenralin.strangerapp.utils;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenralin.strangerapp.modal.User;
import com.zenralin.strangerapp.modal.settings.AppSettings;
import com.zenralin.strangerapp.retrofit.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Handles the Decline button of the incoming-call notification. */
public class CallActionReceiver extends BroadcastReceiver {

    public static final String ACTION_DECLINE_CALL = "com.zenralin.strangerapp.ACTION_DECLINE_CALL";
    private static final String TAG = "CallActionReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored, so this receiver only ever acts on declines.
        if (!ACTION_DECLINE_CALL.equals(intent.getAction())) return;
        // Missing extras fall back to 0 for the notification and -1 for the call. The check below
        // treats -1 as nothing to report.
        int notifId = intent.getIntExtra("notif_id", 0);
        int callId = intent.getIntExtra("call_id", -1);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) nm.cancel(notifId);
        // Marked handled before the service stops, so that any other check of handledCalls also
        // treats this call as finished.
        MyFirebaseMessagingService.handledCalls.add(callId);
        context.stopService(new Intent(context, IncomingCallService.class));

        // Closes the ringing screen of this call if it is open
        Intent close = new Intent("com.zenralin.strangerapp.ACTION_INCOMING_CALL_TIMEOUT");
        close.putExtra("call_id", callId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(close);

        User user = new SessionManager(context).getUser();
        // Without a positive call id or a saved user, the decline stays local: the notification,
        // service and screen are already closed.
        if (callId <= 0 || user == null || user.getData() == null) return;
        // goAsync keeps the broadcast alive after onReceive returns. Both callbacks call finish,
        // so the pending result is released whether the request succeeds or fails.
        final PendingResult pending = goAsync();
        RetrofitClient.getService().updateFakeCallStatus("123", callId, user.getData().getId(), "declined")
                .enqueue(new Callback<AppSettings>() {
                    @Override
                    public void onResponse(Call<AppSettings> call, Response<AppSettings> response) {
                        Log.d(TAG, "Call " + callId + " declined");
                        if (pending != null) pending.finish();
                    }

                    @Override
                    public void onFailure(Call<AppSettings> call, Throwable t) {
                        Log.e(TAG, "Decline report failed: " + t.getMessage());
                        if (pending != null) pending.finish();
                    }
                });
    }
}
