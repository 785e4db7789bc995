/*
 * Completion listener that releases the media player once playback ends; PreviewFrameCallback
 * attaches it to the detection sound.
 */
package com.ixrerex.netswipe.sdk;

import android.media.MediaPlayer;

/**
 * Releases {@link MediaPlayer}.
 */
final class PlayerReleaseListener implements MediaPlayer.OnCompletionListener {

	final PreviewFrameCallback owner;

	PlayerReleaseListener(PreviewFrameCallback owner) {
		this.owner = owner;
	}

	public final void onCompletion(MediaPlayer mediaPlayer) {
		mediaPlayer.release();
	}
}
