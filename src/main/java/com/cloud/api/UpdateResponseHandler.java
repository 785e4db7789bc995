/*
 * Routes the update check response back to the activity. Every failure calls onResult with a
 * Bundle holding api 515 and a data string. The code is 661 when the server returned a JSON error
 * body, and 662 otherwise, carrying the raw text or the exception message. Progress dialog 1 is
 * shown only when showProgress is set and is always dismissed on finish.
 */
package com.cloud.api;

import android.os.Bundle;

import com.cloud.fragment.AppDialogFragment;
import com.dorrarix.sdk.http.JsonHttpResponseHandler;
import com.dorrarix.sdk.utils.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

final class UpdateResponseHandler extends JsonHttpResponseHandler {

	final UpdateApi api;

	UpdateResponseHandler(UpdateApi api) {
		this.api = api;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
		Bundle bundle = new Bundle();
		bundle.putString("data", responseString);
		bundle.putInt("api", 515);
		api.activity.onResult(662, bundle);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
		Bundle bundle = new Bundle();
		if (errorResponse != null) {
			bundle.putString("data", errorResponse.toString());
			bundle.putInt("api", 515);
			api.activity.onResult(661, bundle);
		} else {
			bundle.putString("data", e.getLocalizedMessage());
			bundle.putInt("api", 515);
			api.activity.onResult(662, bundle);
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		AppDialogFragment.dismissDialog(api.activity, 1);
	}

	@Override
	public void onStart() {
		super.onStart();
		if(api.showProgress)
			api.activity.showFragmentDialog(1, null);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		// Any exception from handleVersion, such as a null response reaching its toString, is
		// logged here instead of propagating into the HTTP library.
		try {
			api.handleVersion(response);
		} catch (Exception e) {
			Logger.e("DorraRix/UpdateApi", e.toString());
		}
	}
}
