/*
 * Keeps the application's p2pService field in step with the bound P2P service, wrapping the binder
 * as an IP2PService on connect and clearing it on disconnect.
 */
package com.cloud.global;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dorrarix.sdk.IP2PService;
import com.dorrarix.sdk.utils.Logger;

final class P2pServiceConnection implements ServiceConnection {

	P2pServiceConnection(DorraRixApplication dorraRixApplication) {
		this.application = dorraRixApplication;
	}

	final DorraRixApplication application;

	@Override
	public final void onServiceConnected(final ComponentName name,
			final IBinder service) {
		application.p2pService = IP2PService.Stub.asInterface(service);
		Logger.i("DorraRix/Application", "connect P2P Serice", true);
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name) {
		// Cleared so any code reading p2pService must handle null while the service is gone.
		application.p2pService = null;
		Logger.i("DorraRix/Application", "disconnect P2P Serice", true);
	}
}
