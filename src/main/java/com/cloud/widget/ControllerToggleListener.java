/*
 * On click, shows the control panel, for 120000 ms while playback runs and through plain show()
 * otherwise, then toggles play/pause.
 */
package com.cloud.widget;

import android.view.View;

/**
 * 播放控制：显示/隐藏控制面板
 */
final class ControllerToggleListener implements View.OnClickListener {
	final PlayerOverlay host;

	ControllerToggleListener(PlayerOverlay overlay) {
		host = overlay;
	}

	@Override
	public final void onClick(View v) {
		// 检查播放状态
		if (host.playerControl.isPlaying()) {
			host.showForTimeout(120000);
		} else {
			host.show();
		}

		// 更新控制面板
		host.togglePlayPause();
	}
}
