/*
 * Requests channel metadata for this device from the SDK, handing it a ChannelListRequest handler
 * bound to the splash activity. Any exception while building or sending the request is only
 * printed.
 */
package com.cloud.activity;

import com.cloud.api.ChannelListRequest;
import com.cloud.global.DorraRixApplication;
import com.dorrarix.sdk.DorraRixCore;

final class SplashMetaRunnable implements Runnable {
   final SplashActivity activity;


   SplashMetaRunnable(SplashActivity act) {
      this.activity = act;
   }

   public final void run() {
      try {
         ChannelListRequest channelListRequest = new ChannelListRequest(this.activity);
         DorraRixCore.getMeta(DorraRixApplication.getInstance().getDeviceCode(), channelListRequest.createHandler());
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
