/*
 * Pauses playback when the screen turns off and records the screen state in screenOn, which starts
 * as true.
 */
package com.cloud.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenReceiver extends BroadcastReceiver {

	final VideoActivity activity;
	boolean screenOn = true;

	ScreenReceiver(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
			screenOn = false;
			activity.pausePlayback();
		} else if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
			// Turning the screen on only updates the flag; playback is not resumed here.
			screenOn = true;
		}
	}

}
