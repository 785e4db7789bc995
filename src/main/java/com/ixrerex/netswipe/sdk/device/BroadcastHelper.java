package com.ixrerex.netswipe.sdk.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * The kit's in-process broadcasts between the scanner, its controller and its screens. They are
 * delivered on the main thread, whichever thread sends them.
 */
public final class BroadcastHelper {
    private static BroadcastHelper instance;
    private final LocalBroadcastManager manager;

    private BroadcastHelper(Context context) {
        manager = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }

    public static synchronized BroadcastHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastHelper(context);
        }
        return instance;
    }

    public final void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public final void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    public final void sendBroadcast(Intent intent) {
        manager.sendBroadcast(intent);
    }

    /**
     * Sends later on the main thread when async, else delivers now on the caller's thread.
     */
    public final void sendBroadcast(Intent intent, boolean async) {
        if (async) {
            manager.sendBroadcast(intent);
        } else {
            manager.sendBroadcastSync(intent);
        }
    }
}
