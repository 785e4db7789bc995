/*
 * Tracks the P2P service binding for PlayerActivity. On connect it stores the service interface
 * and, if a channel item is pending, plays it and starts the P2P task; on disconnect it clears the
 * reference.
 */
package com.cloud.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dorrarix.sdk.IP2PService;

final class PlayerServiceConnection implements ServiceConnection {
	final PlayerActivity activity;

	PlayerServiceConnection(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		this.activity.p2pService = IP2PService.Stub.asInterface(service);
		if (this.activity.pendingItem != null) {
			this.activity.playChannelItem(this.activity.pendingItem);
			this.activity.startP2pTask();
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// p2pService is null before the first connect and after a disconnect, so callers must
		// check it.
		this.activity.p2pService = null;
	}
}
