/*
 * Binder that holds one PlayerService and returns it from getService to whoever obtains the
 * binder.
 */
package com.cloud.player;

import android.os.Binder;

public final class PlayerBinder extends Binder {
	final PlayerService playerService;

	public PlayerBinder(final PlayerService playerService) {
		super();
		this.playerService = playerService;
	}

	public final PlayerService getService() {
		return this.playerService;
	}
}
