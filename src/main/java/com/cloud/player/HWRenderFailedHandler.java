/*
 * Receives the media player's hardware-render failure notice for one PlayerService and reads that
 * service's callback when one is set.
 */
package com.cloud.player;

import com.cloud.play.MediaPlayer;

final class HWRenderFailedHandler implements MediaPlayer.OnHWRenderFailedListener {
	final PlayerService playerService;

	HWRenderFailedHandler(final PlayerService playerService) {
		super();
		this.playerService = playerService;
	}

	@Override
	public final void onFailed() {
		if(this.playerService.callback != null) {
			PlayerCallback callback = this.playerService.callback;
		}
	}
}
