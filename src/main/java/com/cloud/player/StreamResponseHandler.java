/*
 * Turns a stream request's JSON reply into a playback Uri for a VideoActivity, stores it on the
 * activity and posts message 23 to its handler; the stream dialog is dismissed in onFinish and
 * again in onSuccess.
 */
package com.cloud.player;

import android.net.Uri;

import com.cloud.global.DorraRixApplication;
import com.dorrarix.sdk.DorraRixCore;
import com.dorrarix.sdk.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class StreamResponseHandler extends JsonHttpResponseHandler {

	final VideoActivity activity;

	StreamResponseHandler(final VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.dismissStreamDialog();
		super.onFinish();
	}

	@Override
	public void onSuccess(JSONObject json) {
		super.onSuccess(json);
		try {
			// A missing or non-integer error_code throws JSONException, which is caught below and
			// only dismisses the dialog.
			if (json.getInt("error_code") == 0) {
				String stream = json.optString("stream", null);
				// Returning here skips the dismiss below.
				if (stream == null) {
					return;
				}
				activity.uri = Uri.parse(DorraRixCore.getSteamLocalUrl(stream, DorraRixApplication.getInstance().getDeviceCode()));
				activity.handler.sendEmptyMessage(23);
			}
			activity.dismissStreamDialog();
		} catch (JSONException e) {
			activity.dismissStreamDialog();
		} catch (Exception e) {
			activity.dismissStreamDialog();
		}
	}
}
