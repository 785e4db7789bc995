/*
 * Runnable that restarts the camera preview and then gives the activity a fresh OCR client;
 * CameraInitThread posts it to the activity handler.
 */
package com.ixrerex.netswipe.sdk;

import com.ixrerex.netswipe.sdk.ocr.OcrClient;

/**
 * Inits camera on UI thread.
 */
final class CameraInitTask implements Runnable {

	final CameraInitThread owner;

	CameraInitTask(CameraInitThread owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.activity.stopCamera();
		this.owner.activity.startCamera();
		this.owner.activity.ocrClient = new OcrClient(
				this.owner.activity);
	}
}
