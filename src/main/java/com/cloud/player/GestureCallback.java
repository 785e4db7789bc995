package com.cloud.player;

public interface GestureCallback
{
	void onSingleTap();
	void onDoubleTap();
	void onScrollStart();
	void onTouchRelease();
	void onLongPress();
	/**
	 * p1 is the phase: 0 begin, 1 scaling with factor p0, 2 end.
	 */
	void onScale(final float p0, final int p1);
	/**
	 * p0 is the vertical swipe distance as a fraction of screen height.
	 */
	void adjustBrightness(final float p0);
	void adjustVolume(final float p0);
}
