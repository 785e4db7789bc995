/*
 * Handles the JSON response of a stream request. On error_code 0 with a stream id, it builds a
 * local stream URL from the id and the device code. It stores that URL as the activity's media URI
 * and posts code 23 to play it.
 */
package com.cloud.player;

import android.net.Uri;

import com.cloud.global.DorraRixApplication;
import com.dorrarix.sdk.DorraRixCore;
import com.dorrarix.sdk.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class StreamRequestHandler extends JsonHttpResponseHandler {

	final VideoActivity activity;

	StreamRequestHandler(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		// finishStreamRequest runs here as well as in onSuccess, so it also runs when onSuccess
		// returns early for a missing stream id.
		VideoActivity.finishStreamRequest(activity);
		super.onFinish();
	}

	@Override
	public final void onSuccess(JSONObject response) {
		super.onSuccess(response);
		try {
			if (response.getInt("error_code") == 0) {
				String streamId = response.optString("stream", null);
				if (streamId == null) {
					return;
				}
				activity.mediaUri = Uri.parse(DorraRixCore.getSteamLocalUrl(
						streamId, DorraRixApplication.getInstance()
								.getDeviceCode()));
				activity.handler
						.sendEmptyMessage(23);
			}
			VideoActivity.finishStreamRequest(activity);
		} catch (JSONException errorTemp) {
			VideoActivity.finishStreamRequest(activity);
		} catch (Exception errorTemp) {
			VideoActivity.finishStreamRequest(activity);
		}
	}
}
