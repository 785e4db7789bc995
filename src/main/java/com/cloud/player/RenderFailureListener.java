/*
 * Listens for hardware render failures from the media player on behalf of a PlayerService, and
 * reads the service's callback only when one is set.
 */
package com.cloud.player;

import com.cloud.play.MediaPlayer;

final class RenderFailureListener implements MediaPlayer.OnHWRenderFailedListener
{
	final PlayerService service;
	
	RenderFailureListener(PlayerService service)
	{
		this.service = service;
	}
	
	@Override
	public final void onFailed()
	{
		if (service.callback != null)
		{
			PlayerService.PlayerCallback playerCallback = service.callback;
		}
	}
}
