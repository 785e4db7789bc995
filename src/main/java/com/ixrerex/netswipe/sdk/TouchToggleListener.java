/*
 * Touch listener that keeps its own toggled state, starting false, and passes the inverted value
 * to setFlash when flash is supported. The first qualifying lift passes true, and the state is
 * never read back from the camera.
 */
package com.ixrerex.netswipe.sdk;

import android.view.MotionEvent;
import android.view.View;

/**
 * Sets toggle on touch.
 */
final class TouchToggleListener implements android.view.View.OnTouchListener {

	final ScanCardActivity activity;

	private boolean toggled;

	TouchToggleListener(ScanCardActivity activity) {
		this.activity = activity;
		this.toggled = false;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// One flip a touch, when it is lifted.
		if (event.getAction() == MotionEvent.ACTION_UP && this.activity.scanConfig.isFlashSupported()) {
			this.toggled = (!this.toggled);
			this.activity.setFlash(this.toggled);
		}
		// Returning false leaves the touch unconsumed, so other handling of the event still runs.
		return false;
	}

}
