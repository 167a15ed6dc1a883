/*
 * Shows payment result dialogs. showSuccess and showFailed fill in fixed titles and messages, then
 * call show. show picks a system icon by type and runs onClose from the dismiss listener, which
 * fires however the dialog closes.
 */
package com.zenralin.strangerapp.utils;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/** Result dialog of a payment; onClose (may be null) runs once when it is closed. */
public class PaymentResultDialog {

    public static final int TYPE_SUCCESS = 0;
    public static final int TYPE_INFO = 1;
    public static final int TYPE_FAILED = 2;

    public static void showSuccess(Activity activity, int coins, Runnable onClose) {
        // For example, 50 coins gives "50 coins added to your wallet."; 0 or a negative count
        // gives the generic line.
        show(activity, TYPE_SUCCESS, "Payment Successful!",
                coins > 0 ? coins + " coins added to your wallet." : "Coins added to your wallet.", onClose);
    }

    public static void showFailed(Activity activity, String message, Runnable onClose) {
        show(activity, TYPE_FAILED, "Payment Failed", message, onClose);
    }

    public static void show(Activity activity, int type, String title, String message, Runnable onClose) {
        // When the activity is gone or finishing, no dialog appears and onClose never runs.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        new AlertDialog.Builder(activity)
                .setIcon(type == TYPE_SUCCESS ? android.R.drawable.checkbox_on_background
                        : type == TYPE_FAILED ? android.R.drawable.ic_dialog_alert
                        : android.R.drawable.ic_dialog_info)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .setOnDismissListener(d -> {
                    if (onClose != null) onClose.run();
                })
                .show();
    }
}
