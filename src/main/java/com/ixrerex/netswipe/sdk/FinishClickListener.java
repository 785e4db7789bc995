/*
 * Runs when the submit button is tapped. It hides the keyboard and then takes one of four paths:
 * report an unsupported card, return the card data, start waiting on the scan view, or show an
 * error. The path depends on the activity's scan step, remote call state, backoffice read state
 * and any pending message, all of which other listeners and receivers set.
 */
package com.ixrerex.netswipe.sdk;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixrerex.netswipe.sdk.device.BroadcastHelper;
import com.ixrerex.netswipe.sdk.device.log.Logger2;
import com.ixrerex.netswipe.sdk.model.CallState;
import com.ixrerex.netswipe.sdk.model.ReadStatus;
import com.ixrerex.netswipe.sdk.model.ScanStep;

final class FinishClickListener implements View.OnClickListener {

            final EnterCardDetailsActivity activity;

            FinishClickListener(EnterCardDetailsActivity activity) {
                this.activity = activity;
            }

            @Override
            public final void onClick(View view) {
                Logger2.debug(EnterCardDetailsActivity.TAG, "finish on click");
                // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
                imm.hideSoftInputFromWindow(this.activity.cvvField.getWindowToken(), 0);

                // Only the path that returns the data and finishes the activity leaves the expiry
                // and CVV fields enabled.
                boolean disableFields = true;
                if (this.activity.scanStep == ScanStep.ENTER_CARD_DETAILS_MANUALLY && this.activity.cardInformation.isUnsupported()) {
                    EnterCardDetailsActivity.showCardUnsupported(this.activity);
                } else if (this.activity.scanStep == ScanStep.ENTER_CARD_DETAILS_MANUALLY || this.activity.remoteState == CallState.INITIATE_OCR_SCAN_CALL_FINISHED || this.activity.inputState == ReadStatus.OK) {
                    Intent message = new Intent("com.ixrerex.sdk.ACTION_ENTER_CARD_DETAILS_FINISHED");
                    message.putExtra("com.ixrerex.sdk.DATA_NET_SWIPE_CARD_INFORMATION", this.activity.cardInformation);
                    message.putExtra("com.ixrerex.sdk.DATA_NET_SWIPE_SCAN_REFERENCE", this.activity.scanReference);
                    BroadcastHelper.getInstance(this.activity).sendBroadcast(message);
                    this.activity.finishRequested = true;
                    this.activity.finish();
                    disableFields = false;
                } else if (this.activity.inputState != ReadStatus.NOT_READABLE && this.activity.inputState != ReadStatus.TIMEOUT && this.activity.inputState != ReadStatus.UNKNOWN && (this.activity.pendingMessage == null || this.activity.pendingMessage.equals(""))) {
                    this.activity.submitButton.setVisibility(View.GONE);
                    this.activity.startScanView.setVisibility(View.VISIBLE);
                    this.activity.startScanView.start();

                } else {
                    // A pending message is shown with its own retry flag; otherwise the generic
                    // error with retry allowed is shown.
                    if (this.activity.pendingMessage != null && !this.activity.pendingMessage.equals("")) {
                        this.activity.showError(this.activity.pendingMessage, this.activity.pendingError);
                    } else {
                        this.activity.showError((String) null, true);
                    }
                }

                if (disableFields) {
                    this.activity.expiryField.setEnabled(false);
                    this.activity.cvvField.getInput().setEnabled(false);
                }
            }
        }
