/*
 * Starts the splash flow by reporting event 257 to the activity and then sending an update check
 * to UrlBuilder's update URL. An exception is printed and ends the sequence.
 */
package com.cloud.activity;

import com.cloud.api.UpdateCheckRequest;
import com.cloud.util.UrlBuilder;

final class SplashStartupRunnable implements Runnable {
   final SplashActivity activity;


   SplashStartupRunnable(SplashActivity act) {
      this.activity = act;
   }

   public final void run() {
      try {
         this.activity.onEvent(257);
         Thread.currentThread().getName();
         UpdateCheckRequest updateCheckRequest = new UpdateCheckRequest(this.activity, UrlBuilder.buildUpdateUrl());
         updateCheckRequest.execute();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
