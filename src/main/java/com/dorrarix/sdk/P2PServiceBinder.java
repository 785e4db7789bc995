/*
 * Binder for the P2P service interface. It turns remote IP2PService calls into calls on the local
 * P2PService that owns it: start a channel, stop all channels, start the service, or restart by
 * ending the process.
 */
package com.dorrarix.sdk;

import android.net.Uri;

import com.forcetech.android.ForceTV;

final class P2PServiceBinder extends IP2PService.Stub {
    final P2PService service;

    P2PServiceBinder(P2PService p2pService) {
        this.service = p2pService;
    }

    @Override
    public final void reStartService() {
        // The latest local stream is removed first, because killProcess ends this process and
        // nothing after it runs.
        DorraRixCore.removeLatestStreamLocal();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public final void startChan(Uri uri) {
        this.service.startChannel(uri);
    }

    @Override
    public final void startService() {
        // ForceTV.a() is called before onServiceStarted.
        ForceTV.a();
        this.service.onServiceStarted();
    }

    @Override
    public final void stopAllChan() {
        this.service.stopAllChannels();
    }
}
