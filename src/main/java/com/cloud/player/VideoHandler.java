/*
 * Carries out VideoActivity's player and loading-screen steps for message codes posted by
 * PlayerServiceCallback, PlayerServiceConnection and this handler itself. Message 0 opens the
 * video once, 2 starts playback, and 3 retries or reports failure. Messages 1 and 11 to 13 drive
 * the loading overlay and buffering progress, and 21 and 22 cover closing.
 */
package com.cloud.player;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.cloud.global.DorraRixApplication;
import com.cloud.tv.R;

final class VideoHandler extends Handler
{
	final VideoActivity activity;
	
	VideoHandler(VideoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 0: // open the player
				// The lock together with the playerReady flag makes the open happen only once,
				// even if message 0 is posted repeatedly. It is skipped until the service is
				// bound.
				synchronized (activity.playerLock)
				{
					if (!activity.playerReady.get() && activity.playerService != null)
					{
						activity.playerReady.set(true);
						activity.playerService.setCallback(activity.playerCallback);
						
						// When the service already holds media, its URI replaces the activity's
						// own before the video is opened.
						if (activity.playerService.hasMedia())
						{
							activity.videoUri = activity.playerService.getUri();
						}
						if (activity.surfaceView != null)
						{
							activity.playerService.setDisplay(activity.surfaceView.getHolder());
						}
						if (activity.videoUri != null)
						{
							// Play from URL
							String videoName = activity.videoName;
							boolean useHardware = activity.useHardware;
							float position = activity.getPosition();
							int startMode = activity.startMode;
							activity.playerService.openVideo(activity.videoUri, position, activity.playerCallback);
						}
					}
				}
			break;
			// There is no break, so after reopening, execution falls through into case 1 and shows
			// the loading text.
			case 23: // reopen on a fresh surface, then show loading
			{
				if (activity.surfaceView != null)
				{
					activity.surfaceView.setVisibility(View.GONE);
					activity.playerService.setDisplay(activity.surfaceView.getHolder());
				}
				if (activity.videoUri != null)
				{
					// Play from URL
					String videoName = activity.videoName;
					boolean useHardware = activity.useHardware;
					float position = activity.getPosition();
					int startMode = activity.startMode;
					activity.playerService.openVideo(activity.videoUri, position, activity.playerCallback);
				}
			}
			case 1: // loading
			{
				activity.loadingText.setText(R.string.video_layout_loading);
				activity.setLoadingLayoutVisibility(View.VISIBLE);
			}
			break;
			case 2: // ready
			{
				activity.closeOpenGL();
				activity.setLoadingLayoutVisibility(View.GONE);
				activity.refreshLayout();
				// Makes the surface visible again if case 23 hid it.
				if (activity.surfaceView.getVisibility() == View.GONE)
				{
					activity.surfaceView.setVisibility(View.VISIBLE);
				}
				activity.playerService.start();
				if (activity.retryCount != 0 )
				{
					activity.resetRetryState(false);
				}
				
				
				activity.onPlaybackReady();
			}
			break;
			case 3: // opening failed
			{
				// Retries only when retryCount is nonzero and the application's video style is
				// "1". It seeks forward when lastDirection is 0 and backward otherwise; any other
				// failure becomes handleError(-7).
				if (activity.retryCount != 0 && TextUtils.equals(DorraRixApplication.getInstance().getVideoStyle(), "1"))
				{
					activity.resetRetryState(true);
					if(activity.lastDirection == 0)
					{
						activity.seekBy(1);
					}
					else
					{
						activity.seekBy(-1);
					}
				}else
				{
					activity.handleError(-7);
				}				
			}
			break;
			case 4: // render error
				if (activity.surfaceView != null)
				{
					activity.surfaceView.setVisibility(View.GONE);
					activity.surfaceView.setVisibility(View.VISIBLE);
					activity.surfaceView.initRenderer(activity, activity);
				}
			break;
			case 5:
				activity.closeOpenGL();
			break;
			case 11: // buffering started
			{
				activity.setLoadingLayoutVisibility(View.VISIBLE);
				// Progress is polled every 1000 ms through message 12, which re-posts itself until
				// progress reaches 100 or message 13 removes it.
				activity.handler.sendEmptyMessageDelayed(12, 1000L);
			}
			break;
			case 12: // buffering progress
			{
				if (activity.playerService.getBufferProgress() >= 100)
				{
					activity.setLoadingLayoutVisibility(View.GONE);
				}
				else
				{
					activity.loadingText.setText(activity.getString(R.string.video_layout_buffering_progress, activity.playerService.getBufferProgress())); 
					activity.loadingText.setTextSize(20);
					activity.handler.sendEmptyMessageDelayed(12, 1000L);
					activity.scheduleProgress();
				}
			}
			break;
			case 13: // buffering finished
				activity.setLoadingLayoutVisibility(View.GONE);
				activity.handler.removeMessages(12);
			break;
			case 21: // closing
			{
				activity.loadingText.setText(R.string.closing_file);
				activity.setLoadingLayoutVisibility(View.VISIBLE);
				break;
			}
			case 22: // closed
			{
				activity.onPlayerClosed();
			}
			break;
			default:
			break;
		}
	}
}
