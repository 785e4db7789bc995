/*
 * On click, shows the control panel for 3000 ms and then calls switchScreenMode to change the
 * picture scaling.
 */
package com.cloud.widget;

import android.view.View;

/**
 * 显示控制面板并切换画面缩放
 */
final class ShowControlsListener implements View.OnClickListener {
	final PlayerOverlay host;

	ShowControlsListener(PlayerOverlay overlay) {
		host = overlay;
	}

	@Override
	public final void onClick(View v) {
		// 短暂停留控制面板
		host.showForTimeout(3000);

		// 画面缩放
		host.switchScreenMode();
	}
}
