/*
 * Tracks the binding to the player service by storing the service and the serviceBound flag on the
 * activity.
 */
package com.cloud.player;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class VideoServiceConnection implements ServiceConnection {

	final VideoActivity activity;

	VideoServiceConnection(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName className,
			IBinder service) {
		activity.playerService = ((PlayerBinder) service)
				.getService();
		activity.serviceBound = true;
		// Code 0 starts playback, so it is posted here only once both the service and the surface
		// are ready.
		if (activity.surfaceReady) {
			activity.handler.sendEmptyMessage(0);
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
		activity.playerService = null;
		activity.serviceBound = false;
	}

}
