/*
 * Handles the JSON reply to a stream-code request for PlayerActivity. On error_code 0 with a
 * stream field, it turns the stream into a local play URL using the device code, counts the switch
 * and releases the current player unless enableFixMediaPlayer is set. It then posts message 16393
 * to the UI handler. Every onSuccess path sets ready. A missing stream or an unexpected exception
 * also exits the player unless enableFixMediaPlayer is set.
 */
package com.cloud.activity;

import com.cloud.global.DorraRixApplication;
import com.dorrarix.sdk.DorraRixCore;
import com.dorrarix.sdk.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class StreamResponseHandler extends JsonHttpResponseHandler {
    final PlayerActivity activity;

    StreamResponseHandler(PlayerActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        // Also called from every onSuccess path, so on success it runs at least twice and has to
        // tolerate repeats. It lets the next stream-code request through.
        activity.ready = true;
        super.onFinish();
    }

    @Override
    public final void onSuccess(JSONObject jsonObject) {
        super.onSuccess(jsonObject);
        try {
            int errorCode = jsonObject.getInt("error_code");
            // A non-zero error_code only sets ready: nothing new is played and the player is not
            // exited.
            if (errorCode == 0) {
                String stream = jsonObject.optString("stream", null);
                if (stream == null) {
                    if (!activity.enableFixMediaPlayer) {
                        activity.exitPlayer();
                    }
                    return;
                }

                activity.playUrl = DorraRixCore.getSteamLocalUrl(stream, DorraRixApplication
                        .getInstance().getDeviceCode());
                activity.switchCount++;
                if (!activity.enableFixMediaPlayer) {
                    activity.releasePlayer();
                }
                activity.uiHandler.sendEmptyMessage(16393);
            }
            activity.ready = true;
            return;
        } catch (JSONException e) {
            e.printStackTrace();
            activity.ready = true;
            return;
        } catch (Exception e) {
            e.printStackTrace();
            activity.ready = true;
            if (!activity.enableFixMediaPlayer) {
                activity.exitPlayer();
            }
            return;
        }
    }

}
