/*
 * Pauses the given PlayerService when the phone rings or a call is off-hook (call states 1 and 2),
 * if it is playing, then sets its state to 3.
 */
package com.cloud.player;

import android.telephony.PhoneStateListener;

final class CallStateListener extends PhoneStateListener {
	final PlayerService playerService;

	CallStateListener(final PlayerService playerService) {
		super();
		this.playerService = playerService;
	}

	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		switch(state) {
			case 1:
			case 2: {
				if(this.playerService.isPlaying()) {
					this.playerService.pause();
					this.playerService.setState(3);
				}

				break;
			}
		}
	}
}
