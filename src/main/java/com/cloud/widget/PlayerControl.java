/*
 * Interface through which the overlay classes drive the player: playback, seeking, channel
 * switching and broadcasts, plus queries for position, buffering and the current channel.
 */
package com.cloud.widget;

import android.content.Intent;
import android.net.Uri;

import com.dorrarix.sdk.bean.ChannelBean;

/**
 * 播放器控制接口
 */
public interface PlayerControl {
	public void setVideoMode(int mode);

	public void seekTo(long position);

	public void switchChannelBy(int offset);

	public void sendBroadcast2(Intent intent);

	public void playChannel(ChannelBean channel);

	public void onPlaybackComplete();

	public void setSelectedIndex(int index);

	public void resume();

	public void pause();

	public void toggleFullscreen();

	public void stop();

	public boolean isPlaying();

	public long getDuration();

	public long getCurrentPosition();

	public int getBufferPercentage();

	public int getCategory();

	public int getChannelId();

	public Uri getStreamUri();

	public String getChannelName();

	public boolean isRemoteControl();

	/**
	 * PlayerGestureAdapter multiplies the result by 100 to show a percentage, so 1.0 displays as
	 * 100%.
	 */
	public float scaleProgress(float mScaleFactor);
}
