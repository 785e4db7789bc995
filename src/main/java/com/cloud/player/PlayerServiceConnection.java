/*
 * Binds VideoActivity to PlayerService. On connection it stores the service and marks it bound; if
 * the activity is already waiting to start, it posts message 0 so the handler opens the video. On
 * disconnection it clears both values.
 */
package com.cloud.player;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PlayerServiceConnection implements ServiceConnection
{
	final VideoActivity activity;
	
	PlayerServiceConnection(VideoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onServiceConnected(ComponentName className, IBinder service)
	{
		/* Provide access to the player */
		activity.playerService = ((PlayerService.PlayerBinder)service).getService();
		activity.serviceBound = true;
		
		/* Open the video if the activity is waiting for it */
		if (activity.pendingStart)
		{
			activity.handler.sendEmptyMessage(0);
		}
	}
	
	@Override
	public final void onServiceDisconnected(ComponentName className)
	{
		activity.playerService = null;
		activity.serviceBound = false;
	}
}
