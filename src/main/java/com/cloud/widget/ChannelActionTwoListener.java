/*
 * On click, sends the channel_receiver broadcast with method 2 and the current channel id through
 * the player control.
 */
package com.cloud.widget;

import android.content.Intent;
import android.view.View;

/**
 * 频道管理：扩展动作广播2
 */
final class ChannelActionTwoListener implements View.OnClickListener {
	final PlayerOverlay host;

	ChannelActionTwoListener(PlayerOverlay overlay) {
		host = overlay;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setAction("com.cloud.receiver.channel_receiver");
		// This value is the only thing that separates this listener's broadcast from its method 1
		// and method 3 siblings.
		intent.putExtra("method", 2);
		intent.putExtra("channelId", host.playerControl.getChannelId());
		host.playerControl.sendBroadcast2(intent);
	}
}
