/*
 * Background thread whose only work is posting a CameraInitTask to the activity's handler, so the
 * camera restart itself runs on that handler's thread.
 */
package com.ixrerex.netswipe.sdk;

/**
 * Inits camera.
 */
final class CameraInitThread extends Thread {

    final ScanCardActivity activity;

    private CameraInitThread(ScanCardActivity activity) {
        this.activity = activity;
    }

    CameraInitThread(ScanCardActivity activity, byte marker) {
        this(activity);
    }

    public final void run() {
        this.activity.handler.post(new CameraInitTask(this));
    }
}
