package com.cloud.player;

/**
 * What PlayerService reports to the activity that plays through it. PlayerCallbackImpl is
 * VideoActivity's; each report becomes a message to its handler.
 */
interface PlayerCallback {
	/** The stream is being opened. */
	void showLoading();

	/** The stream is open and ready to start. */
	void onPlaybackStarted();

	/** The stream could not be opened, or broke off. */
	void onChannelSwitch();

	void onBufferingStart();

	void onBufferingEnd();

	/** The stream played to its end. */
	void onRetry();

	/** The player is closing. */
	void onStreamError();

	/** The player has closed. */
	void onFinished();

	/** The video size changed. */
	void refreshControls();

	/** The decoder's download rate, in KB/s. */
	void onBitrateChanged(int bitrate);
}
