/*
 * Handles the JSON reply for a stream request. When error_code is 0 and a "stream" field is
 * present, the SDK turns the stream into a local URL for this device, and PlayerLauncher starts
 * playback with the request type given at construction.
 */
package com.cloud.activity;

import com.cloud.global.DorraRixApplication;
import com.cloud.util.PlayerLauncher;
import com.dorrarix.sdk.DorraRixCore;
import com.dorrarix.sdk.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class ServerInfoResponseHandler extends JsonHttpResponseHandler {
   private final int requestType;
   final MainActivity activity;


   ServerInfoResponseHandler(MainActivity act, int typeNum) {
      this.activity = act;
      this.requestType = typeNum;
   }

   /**
    * dismissLoading runs here as well as in onSuccess, so it can be called twice for one request.
    */
   public final void onFinish() {
      this.activity.dismissLoading();
      super.onFinish();
   }

   public final void onSuccess(JSONObject response) {
      super.onSuccess(response);

      try {
         // A missing error_code throws JSONException and lands in the catch. A nonzero code, or a
         // missing stream, only dismisses loading.
         if(response.getInt("error_code") == 0) {
            String stream = response.optString("stream", (String)null);
            if(stream != null) {
               String url = DorraRixCore.getSteamLocalUrl(stream, DorraRixApplication.getInstance().getDeviceCode());
               PlayerLauncher.launchPlayer(this.activity, url, this.requestType);
            }
         }

         this.activity.dismissLoading();
      } catch (JSONException e) {
         e.printStackTrace();
         this.activity.dismissLoading();
      }

   }
}
