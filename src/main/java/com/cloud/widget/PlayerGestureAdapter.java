/*
 * Turns gestures reported by the player view into overlay actions. A scroll start snapshots window
 * brightness and stream volume, and later drags set both relative to that snapshot. A tap toggles
 * the panel, a double tap changes screen mode, a long press toggles play/pause and a pinch
 * rescales the picture.
 */
package com.cloud.widget;

import android.media.AudioManager;
import android.view.View;

import com.cloud.player.GestureCallback;
import com.cloud.tv.R;

final class PlayerGestureAdapter implements GestureCallback {
	final PlayerOverlay host;

	PlayerGestureAdapter(PlayerOverlay overlay) {
		host = overlay;
	}

	@Override
	public final void onScrollStart() {
		// 记录当前亮度和音量
		host.brightness = host.activity.getWindow().getAttributes().screenBrightness;
		host.currentVolume = host.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		// 检查亮度值
		if (host.brightness <= 0) {
			// A window brightness of zero or below, where a negative value means no override is
			// set, falls back to half brightness.
			host.brightness = 0.5f;
		}

		// Only values between 0 and 0.01 reach this floor; for example, 0.005 becomes 0.01.
		if (host.brightness < 0.01f) {
			host.brightness = 0.01f;
		}

		// 检查音量值
		if (host.currentVolume < 0) {
			host.currentVolume = 0;
		}
	}

	@Override
	public final void onTouchRelease() {
		// 隐藏滑动提示
		host.volumeBrightnessView.setVisibility(View.GONE);
	}

	/**
	 * Adds deltaX to the start-of-scroll snapshot rather than to the current brightness, so each
	 * call sets brightness from the gesture's starting point and then shows the value the window
	 * holds afterwards.
	 */
	@Override
	public final void adjustBrightness(float deltaX) {
		// 滑动距离转换为亮度值
		host.setBrightness(host.brightness + deltaX);

		// 显示滑动提示
		float percent = host.activity.getWindow().getAttributes().screenBrightness;
		host.showBrightnessProgress(percent);
	}

	/**
	 * With maxVolume 15, deltaX 0.2 and currentVolume 5, the result is 3 + 5 = 8; the int cast
	 * truncates toward zero.
	 */
	@Override
	public final void adjustVolume(float deltaX) {
		// 滑动距离转换为音量值
		int newVolume = (int) (host.maxVolume * deltaX) + host.currentVolume;

		// 设置音量
		host.setVolume(newVolume);
	}

	@Override
	public final void onSingleTap() {
		// 显示或隐藏控制面板
		if (host.showing) {
			host.hide();
		} else {
			host.show();
		}

		// 检查播放进度
		int pct = host.playerControl.getBufferPercentage();
		if (pct >= 100) {
			// 播放完成
			host.playerControl.onPlaybackComplete();
		}
	}

	@Override
	public final void onDoubleTap() {
		host.switchScreenMode();
	}

	@Override
	public final void onLongPress() {
		// 更新控制面板
		host.togglePlayPause();
	}

	@Override
	public final void onScale(float scale, int state) {
		switch (state) {
			case 0:
				// A pinch starts from the original size (mode 0, shown as 100%).
				host.screenMode = 0;
				host.screenSizeButton.setImageResource(R.drawable.mediacontroller_sreen_size_100);
				host.playerControl.setVideoMode(host.screenMode);
				break;
			case 1:
				// 比例换算进度
				float progress = host.playerControl.scaleProgress(scale);

				// 显示滑动缩放提示
				host.showOperationInfo((int) (100 * progress) + "%", 500L);

				break;
		}
	}

}
