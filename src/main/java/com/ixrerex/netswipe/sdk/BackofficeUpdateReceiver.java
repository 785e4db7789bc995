/*
 * Reacts to a backoffice update broadcast by copying its scan state and scan reference into the
 * entry activity and then choosing the next screen state. While no usable result exists, the scan
 * view shows progress or an error. Once the state is OK and the activity already holds card
 * information, the backoffice card data is merged into it and the form is validated. The receiver
 * changes the activity's fields directly, so the activity's buttons and listeners see the new
 * state as soon as this returns.
 */
package com.ixrerex.netswipe.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixrerex.netswipe.sdk.core.NetswipeCardInformation;
import com.ixrerex.netswipe.sdk.device.log.Logger2;
import com.ixrerex.netswipe.sdk.model.CallState;
import com.ixrerex.netswipe.sdk.model.ReadStatus;

final class BackofficeUpdateReceiver extends BroadcastReceiver {

            final EnterCardDetailsActivity activity;

            BackofficeUpdateReceiver(EnterCardDetailsActivity activity) {
                this.activity = activity;
            }

            @Override
            public final void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Logger2.debug(EnterCardDetailsActivity.TAG, "received message: " + action);
                // Any other action is ignored after being logged.
                if (action.equals("com.ixrerex.sdk.ACTION_BACKOFFICE_UPDATE")) {
                    // The count defaults to 0 when the extra is absent, which shows an empty
                    // progress bar.
                    int progressCount = intent.getIntExtra("com.ixrerex.sdk.DATA_BACKOFFICE_PROGRESS_COUNT", 0);
                    this.activity.inputState = (ReadStatus) intent.getSerializableExtra("com.ixrerex.sdk.DATA_BACKOFFICE_STATE");
                    Logger2.debug(EnterCardDetailsActivity.TAG, "backoffice state: " + this.activity.inputState);
                    NetswipeCardInformation backofficeCardInfo = intent.getParcelableExtra("com.ixrerex.sdk.DATA_NET_SWIPE_CARD_INFORMATION");
                    this.activity.scanReference = intent.getStringExtra("com.ixrerex.sdk.DATA_NET_SWIPE_SCAN_REFERENCE");
                    // A result is applied only when the state is OK and the activity has its own
                    // card object to merge into; otherwise the update is treated as progress or
                    // failure.
                    if (this.activity.inputState != ReadStatus.OK || this.activity.cardInformation == null) {
                        // A null state, or OK without local card information, also lands here and
                        // shows progress rather than an error.
                        if (this.activity.inputState != ReadStatus.NOT_READABLE && this.activity.inputState != ReadStatus.TIMEOUT) {
                            this.activity.showScanProgress();
                            // Scales a six-step count to a percentage with integer division, e.g.
                            // count 4 gives 400 / 6 = 66.
                            this.activity.startScanView.setProgress(progressCount * 100 / 6);
                        } else if (this.activity.startScanView.getVisibility() == View.VISIBLE) {
                            this.activity.showError((String) null, true);
                        }
                    } else {
                        this.activity.startScanView.finish();
                        this.activity.cardInformation.setCardNumber(backofficeCardInfo.getCardNumber());
                        // Expiry date and holder name are taken from the backoffice only when the
                        // expiry-date-provided flag is set; the card number is always taken.
                        if (this.activity.expiryDateProvided) {
                            this.activity.cardInformation.setExpiryDate(backofficeCardInfo.getExpiryDate());
                            this.activity.cardInformation.setHolderName(backofficeCardInfo.getHolderName());
                        }

                        // A passing validation hands control to the scan view's listener. A
                        // failing one marks the OCR call as finished and shows the submit button,
                        // so FinishClickListener will later send the data as it stands.
                        if (EnterCardDetailsActivity.validateInput(this.activity)) {
                            this.activity.startScanView.setListener(this.activity);
                        } else {
                            this.activity.remoteState = CallState.INITIATE_OCR_SCAN_CALL_FINISHED;
                            this.activity.startScanView.setVisibility(View.GONE);
                            this.activity.submitButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
    }
}
