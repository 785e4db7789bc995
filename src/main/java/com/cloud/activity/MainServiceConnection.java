/*
 * Keeps MainActivity's p2pService field tied to the bound remote service. It is set from the
 * binder on connect and set back to null on disconnect, so readers must check for null.
 */
package com.cloud.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dorrarix.sdk.IP2PService;

final class MainServiceConnection implements ServiceConnection {
   final MainActivity activity;


   MainServiceConnection(MainActivity act) {
      this.activity = act;
   }

   public final void onServiceConnected(ComponentName name, IBinder binder) {
      this.activity.p2pService = IP2PService.Stub.asInterface(binder);
   }

   public final void onServiceDisconnected(ComponentName componentName) {
      this.activity.p2pService = null;
   }
}
