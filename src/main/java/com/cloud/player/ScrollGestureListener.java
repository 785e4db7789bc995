/*
 * Turns scrolls into brightness and volume changes for the owning TouchGestureHandler's callback,
 * and passes on double taps. Each touch-down arms a one-shot onScrollStart, which is reported on
 * the first scroll that follows while gestures are enabled.
 */
package com.cloud.player;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dorrarix.sdk.utils.DeviceUtils;

final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	final TouchGestureHandler owner;
	private boolean pendingScrollStart;

	private ScrollGestureListener(final TouchGestureHandler owner) {
		super();
		this.pendingScrollStart = false;
		this.owner = owner;
	}

	ScrollGestureListener(final TouchGestureHandler owner, byte ignored) {
		this(owner);
	}

	@Override
	public final boolean onDown(MotionEvent event) {
		this.pendingScrollStart = true;
		return super.onDown(event);
	}

	@Override
	public final boolean onScroll(MotionEvent start, MotionEvent current, float distanceX, float distanceY) {
		if(this.owner.listener != null && this.owner.gesturesEnabled) {
			if(start != null && current != null) {
				if(this.pendingScrollStart) {
					this.owner.listener.onScrollStart();
					this.pendingScrollStart = false;
				}
				
				float x = start.getX();
				float y = start.getY();
				int screenWidth = DeviceUtils.getScreenWidth(this.owner.activity);
				int screenHeight = DeviceUtils.getScreenHeight(this.owner.activity);
				// A swipe counts as vertical when twice its vertical travel beats its horizontal
				// travel, e.g. 100 px down and 150 px across passes (200 > 150).
				float factor = 2f;
				// Mostly vertical swipes on the right or left fifth of the screen
				if(Math.abs(current.getY(0) - y) * factor > Math.abs(current.getX(0) - x)) {
					if(x > 4.0 * (((double)screenWidth)) / 5.0) {
						// The fraction is measured from the touch-down point, not per event, and
						// is positive upward: on a 1080 px tall screen a 270 px upward drag gives
						// 0.25.
						this.owner.listener.adjustVolume((y - current.getY((0))) / (((float)screenHeight)));
					}
					else if(x < (((double)screenWidth)) / 5.0) {
						this.owner.listener.adjustBrightness((y - current.getY((0))) / (((float)screenHeight)));
					}
				}
			}
		}

		return super.onScroll(start, current, distanceX, distanceY);
	}

	@Override
	public final boolean onDoubleTap(MotionEvent event) {
		if(this.owner.listener != null && this.owner.gesturesEnabled) {
			this.owner.listener.onDoubleTap();
		}

		return super.onDoubleTap(event);
	}
}
