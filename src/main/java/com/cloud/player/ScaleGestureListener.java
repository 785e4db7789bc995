/*
 * Forwards pinch gestures to the owning TouchGestureHandler's callback as onScale phases 0, 1 and
 * 2, but only while a callback is set and gestures are enabled.
 */
package com.cloud.player;

import android.annotation.SuppressLint;
import android.view.ScaleGestureDetector;

@SuppressLint(value = {"NewApi"})
final class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
	final TouchGestureHandler owner;

	private ScaleGestureListener(final TouchGestureHandler owner) {
		super();
		this.owner = owner;
	}

	ScaleGestureListener(final TouchGestureHandler owner, byte ignored) {
		this(owner);
	}

	@Override
	public final boolean onScale(ScaleGestureDetector detector) {
		if(this.owner.listener != null && this.owner.gesturesEnabled) {
			this.owner.listener.onScale(detector.getScaleFactor(), 1);
		}

		// Returning true marks each scale event handled, so the detector measures the next factor
		// from this event rather than from the pinch start.
		return true;
	}

	@Override
	public final void onScaleEnd(ScaleGestureDetector detector) {
		if(this.owner.listener != null && this.owner.gesturesEnabled) {
			this.owner.listener.onScale(0f, 2);
		}
	}

	@Override
	public final boolean onScaleBegin(ScaleGestureDetector detector) {
		if(this.owner.listener != null && this.owner.gesturesEnabled) {
			this.owner.listener.onScale(0f, 0);
		}

		return true;
	}
}
