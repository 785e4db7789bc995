package com.cloud.widget;

import android.content.Intent;
import android.net.Uri;

import com.dorrarix.sdk.bean.ChannelBean;

/**
 * 播放器控制接口
 */
public interface PlayerControl {
	public void seekTo(int pos);

	public void setTimeOffset(long offset);

	public void setAspectMode(int mode);

	public void sendBroadcast2(Intent intent);

	public void playChannel(ChannelBean channel);

	public void onPlaybackComplete();

	public void setBufferProgress(int bufferProgress);

	public void resume();

	public void pause();

	public void toggleFullscreen();

	public void stop();

	public boolean isPlaying();

	public long getPosition();

	public long getDuration();

	public int getProgress();

	public int getQuality();

	public int getChannelId();

	public Uri getStreamUri();

	public String getChannelName();

	public boolean isRecording();

	public float scaleProgress(float mScaleFactor);
}
