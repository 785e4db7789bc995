/*
 * Relays PlayerService events to VideoActivity. Most events become message codes posted to the
 * activity's handler, which VideoHandler switches on. Playback completion is handled directly,
 * either by replaying or by reporting an error.
 */
package com.cloud.player;

import com.cloud.util.StringUtils;
import com.dorrarix.sdk.utils.Logger;

final class PlayerServiceCallback implements PlayerService.PlayerCallback
{
	final VideoActivity activity;
	
	PlayerServiceCallback(VideoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onLoading()
	{
		activity.handler.sendEmptyMessage(1);
	}

	@Override
	public final void onPrepared()
	{
		activity.handler.sendEmptyMessage(2);
	}

	@Override
	public final void onOpenFailed()
	{
		activity.handler.sendEmptyMessage(3);
	}

	@Override
	public final void onBufferStart()
	{
		activity.handler.sendEmptyMessage(11);
		
		activity.scheduleProgress();
	}

	@Override
	public final void onBufferComplete()
	{
		Logger.i("VideoActivity#onBufferComplete ");
		// Message 13 hides the loading layout and cancels the buffering-progress polling.
		activity.handler.sendEmptyMessage(13);
		if (activity.playerService != null)
		{
			if (!activity.playerService.isPaused())
			{
				activity.pauseForBuffer();
			}
		}
	}

	@Override
	public final void onCompletion()
	{
		activity.onPlaybackCompleted();
		
		/* Replay from the start until the counter runs out */
		if (activity.pendingSwitches != 0)
		{
			// A pendingSwitches of zero means replay forever. Otherwise the counter is
			// decremented, and the error fires once its old value is 1 or less, so a start of 3
			// allows two replays before handleError(-1).
			if (activity.pendingSwitches-- <= 1)
			{
				activity.handleError(-1);
				return;
			}
		}
		activity.playerService.start();
		activity.playerService.seekTo(0.0F);
	}

	@Override
	public final void onClosing()
	{
		activity.handler.sendEmptyMessage(21);
	}

	@Override
	public final void onClosed()
	{
		activity.handler.sendEmptyMessage(22);
	}

	@Override
	public final void onVideoSizeChanged()
	{
		if (activity.surfaceView != null)
		{
			activity.refreshLayout();
		}
	}

	@Override
	public final void onDownloadRate(int bitrate)
	{
		/* Ignore local playback */
		if (StringUtils.isLocalPath(activity.videoUri.toString()))
		{
			return;
		}
		if (activity.bitrateView != null)
		{
			activity.bitrateView.setBitrateText(String.format("%dKB/s", bitrate));
		}
	}
}
