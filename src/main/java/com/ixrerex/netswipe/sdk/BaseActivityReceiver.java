/*
 * Handles the two broadcasts shared by all of the SDK's activities: one closes the activity, the
 * other shows an error message with an optional retry.
 */
package com.ixrerex.netswipe.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrerex.netswipe.sdk.device.log.Logger2;
import com.ixrerex.netswipe.sdk.ui.LocalizedStrings;

final class BaseActivityReceiver extends BroadcastReceiver {

    final BaseNetswipeActivity activity;

    BaseActivityReceiver(BaseNetswipeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("com.ixrerex.sdk.ACTION_FINISH_ALL_ACTIVITIES")) {
            // The flag is set before finish() so the activity can tell a requested close apart
            // from other closes.
            this.activity.finishRequested = true;
            this.activity.finish();
        } else if (action.equals("com.ixrerex.sdk.ACTION_SHOW_ERROR_VIEW")) {
            Logger2.debug("BaseActivity", "received error");
            String message = intent.getStringExtra("com.ixrerex.sdk.DATA_ERROR_MESSAGE");
            // Retry is allowed unless the sender explicitly passes false.
            boolean retryAllowed = intent.getBooleanExtra("com.ixrerex.sdk.DATA_ERROR_RETRY_ALLOWED", true);
            if (message == null) {
                // A missing message falls back to the localized unknown-error text, so showMessage
                // never gets null from here.
                message = LocalizedStrings.getString(this.activity, "error_message_unknown");
            }

            this.activity.showMessage(message, retryAllowed);
        }

    }
}
