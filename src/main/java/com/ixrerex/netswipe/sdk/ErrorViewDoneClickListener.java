/*
 * Tells the rest of the SDK, by broadcast, that the user dismissed the error view. This listener
 * neither closes nor changes the activity.
 */
package com.ixrerex.netswipe.sdk;

import android.content.Intent;
import android.view.View;

import com.ixrerex.netswipe.sdk.device.BroadcastHelper;

final class ErrorViewDoneClickListener implements View.OnClickListener {

            final EnterCardDetailsActivity activity;

            ErrorViewDoneClickListener(EnterCardDetailsActivity activity) {
                this.activity = activity;
            }

            @Override
            public final void onClick(View view) {
                BroadcastHelper.getInstance(this.activity).sendBroadcast(new Intent("com.ixrerex.sdk.ACTION_ERROR_VIEW_DONE"));
            }
        }
