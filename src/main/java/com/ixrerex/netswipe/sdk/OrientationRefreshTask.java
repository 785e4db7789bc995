package com.ixrerex.netswipe.sdk;

/**
 * on UI thread.
 */
final class OrientationRefreshTask implements Runnable {
	final OrientationListener listener;

	OrientationRefreshTask(OrientationListener listener) {
		this.listener = listener;
	}

	/**
	 * Stop must come before the restart; runs on the handler posted by OrientationListener.
	 */
	@Override
	public final void run() {
		// stop camera preview
		this.listener.activity.stopCamera();

		// start camera preview
		this.listener.activity.startCamera();

	}

}
