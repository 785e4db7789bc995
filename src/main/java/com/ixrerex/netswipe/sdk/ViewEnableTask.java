/*
 * Runnable that re-enables a view; CameraRestartClickListener posts it once its camera switch
 * attempt ends.
 */
package com.ixrerex.netswipe.sdk;

import android.view.View;

final class ViewEnableTask implements Runnable {

	final CameraRestartClickListener owner;

	final View view;

	ViewEnableTask(final CameraRestartClickListener owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	public final void run() {
		this.view.setEnabled(true);
	}
}
