/*
 * Flips the overlay's screen lock on click, hiding the panel first and showing it again once the
 * lock state has changed.
 */
package com.cloud.widget;

import android.view.View;

final class LockToggleListener implements View.OnClickListener {
	final PlayerOverlay host;

	LockToggleListener(PlayerOverlay overlay) {
		host = overlay;
	}

	@Override
	public final void onClick(View v) {
		// 关闭控制面板
		host.hide();

		// 设置屏幕锁定状态
		host.setLocked(!host.locked);

		// 重新显示控制面板
		host.show();
	}
}
