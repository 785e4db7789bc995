/*
 * Turns a battery broadcast into a whole percentage, stores it as the activity's title and redraws
 * the title.
 */
package com.cloud.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BatteryReceiver extends BroadcastReceiver {

	final VideoActivity activity;

	BatteryReceiver(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		int level = intent.getIntExtra("level", 0);
		int scale = intent.getIntExtra("scale", 100);
		// Scales the level to 0–100: level 45 with scale 50 gives 90, and a zero scale gives 0
		// instead of dividing by zero.
		level = scale > 0 ? level * 100 / scale : 0;
		if (level > 100) {
			level = 100;
		}
		activity.title = level + "%";
		activity.updateTitle();
	}
}
