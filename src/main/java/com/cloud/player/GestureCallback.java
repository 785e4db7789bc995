package com.cloud.player;

public interface GestureCallback
{
	void onSingleTap();
	void onDoubleTap();
	void onScrollStart();
	void onTouchRelease();
	void onLongPress();
	/**
	 * phase is 0 at the start, 1 while scaling by scaleFactor, 2 at the end.
	 */
	void onScale(final float scaleFactor, final int phase);
	/**
	 * fraction is the vertical swipe distance as a fraction of screen height.
	 */
	void adjustBrightness(final float fraction);
	void adjustVolume(final float fraction);
}
