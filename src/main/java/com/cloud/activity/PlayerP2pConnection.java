/*
 * Links the activity to the P2P service. On connect it wraps the binder in the service interface
 * and stores it on the activity; on disconnect it sets that field back to null, so users of the
 * field must check it for null.
 */
package com.cloud.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dorrarix.sdk.IP2PService;
import com.dorrarix.sdk.utils.Logger;

final class PlayerP2pConnection implements ServiceConnection {
    final PlayerActivity activity;
    
    PlayerP2pConnection(PlayerActivity activity){
	this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
	activity.p2pService = IP2PService.Stub.asInterface(service);
	Logger.i("DorraRix/PlayerActivity", "connect P2P Serice", true);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
	activity.p2pService = null;
	Logger.i("DorraRix/PlayerActivity", "disconnect P2P Serice", true);
    }

}
