/*
 * Routes scan broadcasts by action onto the shared ScanController, updating its scan state, card
 * preview, retry count and remote scan manager, and stopping location updates once a card is
 * captured or typed in. Actions it does not match are ignored. Each intent must carry an action,
 * since equals is called on it.
 */
package com.ixrerex.netswipe.sdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrerex.netswipe.sdk.device.BroadcastHelper;
import com.ixrerex.netswipe.sdk.model.CallState;
import com.ixrerex.netswipe.sdk.model.ScanStep;

/**
 * Implementation of {@link BroadcastReceiver} to handle broadcasted events
 */
final class ScanEventReceiver2 extends BroadcastReceiver {

    final ScanController controller;

    ScanEventReceiver2(ScanController controller) {
        this.controller = controller;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.ixrerex.sdk.ACTION_SCANNING_STARTED")) {
            // The first start skips login; any later start from another step calls it before
            // scanning resumes.
            if (controller.scanState != ScanStep.NOT_STARTED) {
                controller.remoteScanManager.login();
            }
            controller.scanState = ScanStep.SCANNING;
        } else if (action.equals("com.ixrerex.sdk.ACTION_SCANNING_CARD_DETECTED")) {
            //Store the detected card
            controller.cardPreviewImage = null;
            // The detected image replaces any earlier preview and is submitted at once with the
            // best location, session id and supported card types.
            controller.cardPreviewImage = intent.getByteArrayExtra("com.ixrerex.sdk.DATA_SCANNING_CARD_DETECTED");
            controller.remoteScanManager.submitScan(controller.cardPreviewImage, controller.lastLocation, controller.sessionId, controller.supportedCreditCardTypes);
            controller.stopLocationUpdates();
        } else if (action.equals("com.ixrerex.sdk.ACTION_ENTER_CARD_RESCAN")) {
            controller.startScanActivity();
        } else if (action.equals("com.ixrerex.sdk.ACTION_SCANNING_KEY_IN_PRESSED")) {
            // Keying in abandons the remote scan and opens manual entry with blank card info, an
            // empty reference and no expiry date.
            controller.remoteScanManager.reset();
            controller.stopLocationUpdates();
            controller.scanState = ScanStep.ENTER_CARD_DETAILS_MANUALLY;
            ScanController.showCardDetails(controller, new NetswipeCardInformation(controller.supportedCreditCardTypes), "", false);
        } else if (action.equals("com.ixrerex.sdk.ACTION_SCANNING_SHOW_SUCCESS_FINISHED")) {
            controller.scanState = ScanStep.ENTER_CARD_DETAILS_SCANNED;
            // Details are shown when input is enabled or the OCR call is still polling. A finished
            // call returns the card directly. Any other call state only updates the scan state.
            if (controller.cardDetailsInputEnabled || controller.remoteScanManager.getState() == CallState.INITIATE_OCR_SCAN_CALL_PENDING_AND_POLLING) {
                //did not receive card info or cardDetailInput enabled
                ScanController.showCardDetails(controller, controller.cardInformation, controller.scanReference, controller.expiryDateProvided);
            } else if (controller.remoteScanManager.getState() == CallState.INITIATE_OCR_SCAN_CALL_FINISHED) {
                ScanController.finishWithCardInfo(controller, controller.cardInformation, controller.scanReference);
            }
        } else if (action.equals("com.ixrerex.sdk.ACTION_ERROR_VIEW_DONE")) {
            // Close all activities
            BroadcastHelper.getInstance(context).sendBroadcast(new Intent("com.ixrerex.sdk.ACTION_FINISH_ALL_ACTIVITIES"));
            // After all activities close, stored card info is reported as finished details with
            // its reference. Without card info, the flow reports a user cancel.
            if (controller.cardInformation != null) {
                Intent broadcastedIntent = new Intent("com.ixrerex.sdk.ACTION_ENTER_CARD_DETAILS_FINISHED");
                broadcastedIntent.putExtra("com.ixrerex.sdk.DATA_NET_SWIPE_CARD_INFORMATION", controller.cardInformation);
                broadcastedIntent.putExtra("com.ixrerex.sdk.DATA_NET_SWIPE_SCAN_REFERENCE", controller.scanReference);
                BroadcastHelper.getInstance(context).sendBroadcast(broadcastedIntent);
            } else {
                BroadcastHelper.getInstance(context).sendBroadcast(new Intent("com.ixrerex.sdk.ACTION_USER_CANCELED"));
            }
        } else if (action.equals("com.ixrerex.sdk.ACTION_INCREASE_RETRY_COUNT")) {
            // No upper bound on retries is applied here.
            controller.retryCount++;
        }
    }
}
