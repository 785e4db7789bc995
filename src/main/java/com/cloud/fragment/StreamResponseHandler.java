/*
 * Response callback for a stream request. When error_code is 0 and a stream value is present, it
 * turns the stream into a local URL tied to the device code. It then launches the player for the
 * fragment's current category. The loading indicator is hidden on success, on a parse failure and
 * again in onFinish.
 */
package com.cloud.fragment;

import com.cloud.global.DorraRixApplication;
import com.cloud.util.PlayerLauncher;
import com.dorrarix.sdk.DorraRixCore;
import com.dorrarix.sdk.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class StreamResponseHandler extends JsonHttpResponseHandler {
	final PostFragment fragment;

	StreamResponseHandler(PostFragment base) {
		super();
		fragment = base;
	}

	@Override
	public final void onFinish() {
		PostFragment.hideLoadingIndicator(fragment);
		super.onFinish();
	}

	@Override
	public final void onSuccess(JSONObject json) {
		super.onSuccess(json);
		try {
			if (json.getInt("error_code") == 0) {
				// A missing stream key yields null here, so nothing is launched.
				String stream = json.optString("stream", null);
				if (stream != null) {
					String streamUrl = DorraRixCore.getSteamLocalUrl(stream, DorraRixApplication.getInstance().getDeviceCode());
					PlayerLauncher.launchPlayer(fragment.getActivity(), streamUrl, fragment.currentCategory);
				}
			}
			PostFragment.hideLoadingIndicator(fragment);
			return;
		} catch (JSONException e) {
			e.toString();
			PostFragment.hideLoadingIndicator(fragment);
		}
	}
}
