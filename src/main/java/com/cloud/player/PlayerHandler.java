/*
 * Runs the activity's playback steps on the handler's thread, one message code per step, posted by
 * the player callbacks, the service connection and the stream request. Code 0 attaches the bound
 * service and starts the stream. Code 23 plays a newly resolved stream. Code 2 reveals the video
 * once playback starts. Codes 11, 12 and 13 drive a once-a-second buffering status loop.
 */
package com.cloud.player;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.cloud.global.DorraRixApplication;

final class PlayerHandler extends Handler {
	final VideoActivity activity;

	PlayerHandler(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 22:
			VideoActivity.finishPlayback(activity);
			break;
		case 2:
			VideoActivity.applyPlayerSettings(activity);
			VideoActivity.setStatusVisibility(activity, View.GONE);
			activity.updateVideoLayout();
			if (activity.videoView.getVisibility() == View.GONE) {
				activity.videoView.setVisibility(View.VISIBLE);
			}
			activity.playerService.start();
			if (activity.category != 0) {
				VideoActivity.setSwitching(activity, false);
				// The channel that plays now is remembered as the last one watched.
				VideoActivity.sendChannelBroadcast(activity, false);
			}
			activity.prepareMedia();
			break;
		case 0:
			// The lock and the restarting2 flag make the attach-and-play step run only once, even
			// if code 0 is posted again.
			synchronized (this.activity.lock) {
				if ((!activity.restarting2.get())
						&& (activity.playerService != null)) {
					activity.restarting2.set(true);
					activity.playerService
							.setCallback(activity.playbackCallback);
					// A URI that the service already holds takes precedence over the activity's
					// own.
					if (activity.playerService.hasMediaUri()) {
						activity.mediaUri = activity.playerService
								.getMediaUri();
					}
					if (activity.videoView != null) {
						activity.playerService
								.setDisplay(activity.videoView.getHolder());
					}
					if (activity.mediaUri != null) {
						activity.playerService
								.play(activity.mediaUri,
										activity.getStartFraction(),
										activity.playbackCallback);
					}
				}
				break;
			}
		// Hides the video view until playback starts; code 2 then makes it visible again.
		case 23:
			if (activity.videoView != null) {
				activity.videoView.setVisibility(View.GONE);
				activity.playerService.setDisplay(activity.videoView.getHolder());
			}
			if (activity.mediaUri != null) {
				activity.playerService.play(activity.mediaUri,
						activity.getStartFraction(), activity.playbackCallback);
			}
			// falls through to show the loading status
		case 1:
			activity.statusView.setText(2131296316);
			VideoActivity.setStatusVisibility(activity, View.VISIBLE);
			break;
		case 3:
			if (activity.category != 0
					&& TextUtils.equals(DorraRixApplication.getInstance()
							.getVideoStyle(), "1")) {
				VideoActivity.setSwitching(activity, true);
				// Switches to the next channel from the first position and to the previous channel
				// otherwise.
				if (activity.selectedIndex == 0) {
					activity.switchChannelBy(1);
				} else {
					activity.switchChannelBy(-1);
				}

			} else {
				// Without channel switching, the channel-switch event ends the activity with
				// result -7.
				activity.finishWithResult(-7);
			}
			break;
		case 13:
			VideoActivity.setStatusVisibility(activity, View.GONE);
			// Removing any pending code 12 stops the buffering poll that code 11 started.
			activity.handler.removeMessages(12);
			break;

		case 11:
			VideoActivity.setStatusVisibility(activity, View.VISIBLE);
			activity.handler.sendEmptyMessageDelayed(12, 1000);
			break;
		case 12:
			// Code 12 re-posts itself every second and keeps playback paused until the buffer
			// reaches 100 percent.
			if (activity.playerService.getBufferPercent() >= 100) {
				VideoActivity.setStatusVisibility(activity, View.GONE);
			} else {
				activity.statusView
						.setText(activity.getString(2131296324,
								Float.valueOf(activity.playerService.getBufferPercent())));
				activity.handler.sendEmptyMessageDelayed(12, 1000);
				activity.pausePlayback();
			}
			break;
		case 21:
			activity.statusView.setText(2131296325);
			VideoActivity.setStatusVisibility(activity, View.VISIBLE);
			break;
		case 4:
			if (activity.videoView != null) {
				activity.videoView.setVisibility(View.GONE);
				activity.videoView.setVisibility(View.VISIBLE);
				activity.videoView
						.setCallbacks(activity, activity);
			}
			break;
		case 5:
			VideoActivity.applyPlayerSettings(activity);
			break;
		default:
			break;

		}
	}
}
