/*
 * Resumes playback on any network broadcast, but only while the activity is on top, so a player in
 * the background is not restarted.
 */
package com.cloud.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NetworkReceiver extends BroadcastReceiver {

	final VideoActivity activity;
	
	NetworkReceiver(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (VideoActivity.isOnTop(activity)) {
			activity.resumePlayback();
		}
	}
}
