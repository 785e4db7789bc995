package com.dorrarix.sdk;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.dorrarix.sdk.utils.Logger;
import com.forcetech.android.ForceTV;

/**
 * The service behind IP2PService: it starts the local P2P engine (127.0.0.1:9907) and switches
 * its channels.
 */
public class P2PService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        new Thread(new P2PStartRunnable(this)).start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new P2PServiceBinder(this);
    }

    static void startEngine() {
        ForceTV.a();
    }

    final void onServiceStarted() {
        Logger.i("DorraRix/P2PService", "engine started", false);
    }

    /**
     * Switches the engine to the channel of a p2p:// address.
     */
    final void startChannel(Uri uri) {
        DorraRixCore.getSteamLocalUrl(uri.toString(), DorraRixCore.getDeviceCode());
    }

    final void stopAllChannels() {
        DorraRixCore.sendEngineCommand("cmd.xml?cmd=stop_all_chan");
    }
}
