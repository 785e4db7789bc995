package com.dorrarix.sdk;

/**
 * A Runnable that starts the P2P engine (P2PService.startEngine) on whichever thread runs it.
 */
final class P2PStartRunnable implements Runnable {
    final P2PService service;

    P2PStartRunnable(P2PService p2pService) {
        this.service = p2pService;
    }

    @Override
    public final void run() {
        P2PService.startEngine();
    }
}
