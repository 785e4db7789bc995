/*
 * Pauses the PlayerService when a call rings or goes off-hook, but only if it was playing, and
 * records pause reason 3; returning to idle does nothing, so playback stays paused.
 */
package com.cloud.player;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class PhoneCallListener extends PhoneStateListener
{
	final PlayerService service;
	
	PhoneCallListener(PlayerService service)
	{
		this.service = service;
	}
	
	@Override
	public final void onCallStateChanged(int state, String incomingNumber)
	{
		switch (state)
		{
			case TelephonyManager.CALL_STATE_OFFHOOK:
			case TelephonyManager.CALL_STATE_RINGING:
				if (service.isPlaying())
				{
					service.pause();
					service.setPauseReason(3);
				}	
			break;
			case TelephonyManager.CALL_STATE_IDLE:
				
			break;
		default:
			break;
		}
	}
}
