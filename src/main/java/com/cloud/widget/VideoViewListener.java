package com.cloud.widget;

import android.view.SurfaceHolder;

/**
 * What VideoView tells the activity about its surface.
 */
public interface VideoViewListener {
	void surfaceCreated(SurfaceHolder holder);

	void surfaceChanged(SurfaceHolder holder);

	/**
	 * The surface is gone; the player must stop drawing on it.
	 */
	void suspendPlayback();
}
