package com.ixrerex.netswipe.sdk;

import android.content.Intent;
import android.view.View;

import com.ixrerex.netswipe.sdk.device.BroadcastHelper;

/**
 * Handles the key in button: stops the camera and broadcasts the key in event.
 */
final class KeyInClickListener implements View.OnClickListener {

    final ScanCardActivity activity;

    KeyInClickListener(ScanCardActivity activity) {
        this.activity = activity;
    }

    /**
     * The camera is stopped before the key-in event is broadcast.
     */
    public final void onClick(View view) {
        this.activity.stopCamera();
        this.activity.releaseCamera();
        BroadcastHelper.getInstance(this.activity.context).sendBroadcast(
                new Intent("com.ixrerex.sdk.ACTION_SCANNING_KEY_IN_PRESSED"));
    }
}
