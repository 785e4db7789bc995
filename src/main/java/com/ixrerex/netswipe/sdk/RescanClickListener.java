/*
 * Asks for a new scan. It broadcasts a retry-count increase and then a rescan request, in that
 * order, and closes the activity without setting finishRequested, unlike the paths that return
 * card data.
 */
package com.ixrerex.netswipe.sdk;

import android.content.Intent;
import android.view.View;

import com.ixrerex.netswipe.sdk.device.BroadcastHelper;

final class RescanClickListener implements View.OnClickListener {

            final EnterCardDetailsActivity activity;

            RescanClickListener(EnterCardDetailsActivity activity) {
                this.activity = activity;
            }

            @Override
            public final void onClick(View view) {
                BroadcastHelper.getInstance(this.activity).sendBroadcast(new Intent("com.ixrerex.sdk.ACTION_INCREASE_RETRY_COUNT"));
                BroadcastHelper.getInstance(this.activity).sendBroadcast(new Intent("com.ixrerex.sdk.ACTION_ENTER_CARD_RESCAN"));
                this.activity.finish();
            }
        }
