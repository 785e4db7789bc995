/*
 * Callback for a camera auto focus run. Whether or not focusing succeeded, it clears the
 * activity's focusing flag, stamps the finish time and hands a preview buffer back to the camera.
 */
package com.ixrerex.netswipe.sdk;

import android.hardware.Camera;

import com.ixrerex.netswipe.sdk.device.log.Logger2;

/**
 * Handles the end of an auto focus run.
 */
final class AutoFocusListener implements Camera.AutoFocusCallback {

	final ScanCardActivity activity;

	AutoFocusListener(ScanCardActivity activity) {
		this.activity = activity;
	}

	public final void onAutoFocus(boolean success, Camera camera) {
		Logger2.debug("ScanCardActivity", "autoFocus done");
		this.activity.focusing = false;
		// PreviewFrameCallback starts another focus run only once more than 1000 ms have passed
		// since this time.
		this.activity.lastFocusTime = System.currentTimeMillis();
		this.activity.previewBuffer = ScanCardActivity.addPreviewBuffer(this.activity.previewBuffer,
				this.activity.previewSize, ScanCardActivity.camera);
	}

}
