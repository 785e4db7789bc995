/*
 * Decides whether to fetch the EPG: if the stored "last_epg_update" string equals today's date, it
 * reports event 261 to the splash activity; otherwise it asks the SDK for the EPG through an
 * EpgRequest handler.
 */
package com.cloud.activity;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cloud.api.EpgRequest;
import com.cloud.global.DorraRixApplication;
import com.dorrarix.sdk.DorraRixCore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class EpgUpdateRunnable implements Runnable {
   final SplashActivity activity;


   EpgUpdateRunnable(SplashActivity act) {
      this.activity = act;
   }

   public final void run() {
      try {
         SharedPreferences settings = DorraRixApplication.getInstance().getSettings();
         String date = settings.getString("last_epg_update", (String)null);
         // Today is formatted as yyyy-MM-dd with Locale.US, so the digits do not depend on the
         // device locale. A missing key gives null, which never equals today and so forces a
         // fetch.
         String cal = (new SimpleDateFormat("yyyy-MM-dd", Locale.US)).format(new Date());
         if(TextUtils.equals(date, cal)) {
            this.activity.onEvent(261);
         } else {
            EpgRequest epgRequest = new EpgRequest(this.activity);
            DorraRixCore.getEPG(epgRequest.createHandler());
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
