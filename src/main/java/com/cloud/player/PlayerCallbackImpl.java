/*
 * Relays player events to the activity. Most callbacks only post a message code to the activity's
 * handler, so the UI work runs on that handler's thread. The buffering, retry and bitrate events
 * also act on the activity directly.
 */
package com.cloud.player;

import com.cloud.util.StringUtils;

final class PlayerCallbackImpl implements PlayerCallback {

	final VideoActivity activity;

	PlayerCallbackImpl(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void showLoading() {
		activity.handler.sendEmptyMessage(1);
	}

	@Override
	public final void onPlaybackStarted() {
		activity.handler.sendEmptyMessage(2);
	}

	@Override
	public final void onChannelSwitch() {
		activity.handler.sendEmptyMessage(3);
	}

	@Override
	public final void onBufferingStart() {
		activity.handler.sendEmptyMessage(11);
		// Playback stays paused while buffering; onBufferingEnd resumes it if the service reports
		// that it is not playing.
		activity.pausePlayback();
	}

	@Override
	public final void onBufferingEnd() {
		activity.handler.sendEmptyMessage(13);
		if ((activity.playerService != null)
				&& (!activity.playerService.isPlaying())) {
			activity.resumePlayback();
		}
	}

	@Override
	public final void onRetry() {
		activity.onPlaybackComplete();
		// A loopCount of 0 loops forever, otherwise it counts down: with 2, the first retry
		// restarts (2 > 1, leaving 1) and the next one finishes with -1.
		if (activity.loopCount == 0
				|| activity.loopCount-- > 1) {
			activity.playerService.start();
			activity.playerService.seekTo(0.0F);
		} else {
			activity.finishWithResult(-1);
		}
	}

	@Override
	public final void onStreamError() {
		activity.handler.sendEmptyMessage(21);
	}

	@Override
	public final void onFinished() {
		activity.handler.sendEmptyMessage(22);
	}

	@Override
	public final void refreshControls() {
		if (activity.videoView != null) {
			activity.updateVideoLayout();
		}
	}

	@Override
	public final void onBitrateChanged(int bitrate) {
		// The speed text is shown only for media that is not a local path.
		if (!StringUtils.isLocalPath(activity.mediaUri.toString())
				&& activity.controller != null) {
			activity.controller.setSpeedText(String.format("%dKB/s",
					new Object[] { Integer.valueOf(bitrate) }));
		}
	}

}
