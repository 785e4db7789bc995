/*
 * Passes the scanner's broadcasts on to the app's NetswipeCallback. A new scan reference only
 * reports an attempt, and the receiver keeps listening. Any other action ends the session: this
 * receiver unregisters itself and stops the controller before the cancel or finish callback runs.
 */
package com.ixrerex.netswipe.sdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrerex.netswipe.sdk.device.BroadcastHelper;

final class ScanEventReceiver extends BroadcastReceiver {
    final NetswipeScanner owner;

    ScanEventReceiver(NetswipeScanner owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String type = intent.getAction();

        if (type.equals("com.ixrerex.sdk.ACTION_NEW_SCAN_REFERENCE_RECEIVED")) {
            if (owner.listener != null) {
                owner.listener.netswipeScanAttempt(intent.getStringExtra("com.ixrerex.sdk.DATA_NET_SWIPE_SCAN_REFERENCE"));
            }
        } else {
            // Teardown runs before the listener call, and also when listener is null, so the
            // session ends either way.
            BroadcastHelper.getInstance(owner.activity).unregisterReceiver(owner.scanReceiver);
            owner.controller.stop();

            if (type.equals("com.ixrerex.sdk.ACTION_USER_CANCELED") && owner.listener != null) {
                owner.listener.netswipeScannerDidCancel();
            } else if (type.equals("com.ixrerex.sdk.ACTION_ENTER_CARD_DETAILS_FINISHED") && owner.listener != null) {
                // The card arrives as a Parcelable extra rebuilt through
                // NetswipeCardInformationCreator.
                owner.listener.netswipeScannerDidFinishWithCardInfo((NetswipeCardInformation) intent.getParcelableExtra("com.ixrerex.sdk.DATA_NET_SWIPE_CARD_INFORMATION"),
                        intent.getStringExtra("com.ixrerex.sdk.DATA_NET_SWIPE_SCAN_REFERENCE"));
            }
        }
    }
}
