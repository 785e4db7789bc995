/*
 * Runnable that ScanMessageReceiver posts 2 seconds after showing the card logo; it sends the
 * show-success-finished action through BroadcastHelper with the activity's context.
 */
package com.ixrerex.netswipe.sdk;

import android.content.Intent;

import com.ixrerex.netswipe.sdk.device.BroadcastHelper;

/**
 * Broadcasts {@code com.ixrerex.sdk.ACTION_SCANNING_SHOW_SUCCESS_FINISHED}.
 */
final class ShowSuccessFinishedTask implements Runnable {

	final ScanMessageReceiver receiver;

	ShowSuccessFinishedTask(ScanMessageReceiver receiver) {
		this.receiver = receiver;
	}

	public final void run() {
		BroadcastHelper
				.getInstance(this.receiver.activity.context)
				.sendBroadcast(new Intent("com.ixrerex.sdk.ACTION_SCANNING_SHOW_SUCCESS_FINISHED"));
	}
}
