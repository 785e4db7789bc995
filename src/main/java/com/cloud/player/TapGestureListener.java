/*
 * Reports confirmed single taps, which the detector sends only once a double tap is ruled out,
 * even with gestures disabled; long presses reach the callback only while gestures are enabled.
 */
package com.cloud.player;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
	final TouchGestureHandler owner;

	private TapGestureListener(final TouchGestureHandler owner) {
		super();
		this.owner = owner;
	}

	TapGestureListener(final TouchGestureHandler owner, byte ignored) {
		this(owner);
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		if(this.owner.listener != null) {
			this.owner.listener.onSingleTap();
		}

		return true;
	}

	@Override
	public final void onLongPress(MotionEvent event) {
		if(this.owner.listener != null && this.owner.gesturesEnabled) {
			this.owner.listener.onLongPress();
		}
	}
}
