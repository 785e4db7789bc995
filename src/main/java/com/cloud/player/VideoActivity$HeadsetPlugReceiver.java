/*
 * Pauses playback when a headset is unplugged (state extra 0) and, on plug-in (state 1), resumes
 * only if playback was running at the last unplug. Other or missing states are ignored.
 */
package com.cloud.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class VideoActivity$HeadsetPlugReceiver extends BroadcastReceiver {
	final VideoActivity activity;

	public VideoActivity$HeadsetPlugReceiver(final VideoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int state;
		if(intent != null && intent.hasExtra("state")) {
			state = intent.getIntExtra("state", -1);
			if(state == 0) {
				this.activity.resumeAfterHeadset = this.activity.isPlaying();
				this.activity.pausePlayback();
			}
			else {
				if(state != 1) {
					return;
				}

				if(this.activity.resumeAfterHeadset) {
					this.activity.resumePlayback();
				}
			}
		}
	}
}
