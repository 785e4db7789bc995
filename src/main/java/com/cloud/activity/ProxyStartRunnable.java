/*
 * Runnable that starts the SDK proxy with the application's device code.
 */
package com.cloud.activity;

import com.cloud.global.DorraRixApplication;
import com.dorrarix.sdk.DorraRixCore;

final class ProxyStartRunnable implements Runnable {
   final LanShareActivity activity;


   ProxyStartRunnable(LanShareActivity act) {
      this.activity = act;
   }

   public final void run() {
      DorraRixCore.startProxy(DorraRixApplication.getInstance().getDeviceCode());
   }
}
