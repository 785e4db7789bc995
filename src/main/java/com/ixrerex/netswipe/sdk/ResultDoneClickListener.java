/*
 * Returns the result without the checks FinishClickListener makes. It broadcasts the current card
 * information and scan reference as finished, marks the close as requested, and finishes the
 * activity. It sends whatever the activity holds, including a null card or reference.
 */
package com.ixrerex.netswipe.sdk;

import android.content.Intent;
import android.view.View;

import com.ixrerex.netswipe.sdk.device.BroadcastHelper;

final class ResultDoneClickListener implements View.OnClickListener {

            final EnterCardDetailsActivity activity;

            ResultDoneClickListener(EnterCardDetailsActivity activity) {
                this.activity = activity;
            }

            @Override
            public final void onClick(View view) {
                Intent message = new Intent("com.ixrerex.sdk.ACTION_ENTER_CARD_DETAILS_FINISHED");
                message.putExtra("com.ixrerex.sdk.DATA_NET_SWIPE_CARD_INFORMATION", this.activity.cardInformation);
                message.putExtra("com.ixrerex.sdk.DATA_NET_SWIPE_SCAN_REFERENCE", this.activity.scanReference);
                BroadcastHelper.getInstance(this.activity).sendBroadcast(message);
                this.activity.finishRequested = true;
                this.activity.finish();
            }
        }
