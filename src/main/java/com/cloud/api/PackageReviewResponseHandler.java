/*
 * Handles the response to a package review request sent by SendPackageReviewApi. onStart shows
 * dialog 1 only when the api's showProgress is set, and onFinish always dismisses dialog 1
 * afterwards. Success and both failure overloads end by showing dialog 104, so the user sees the
 * same dialog whatever the outcome. Failures also log the exception, and the response body is
 * never read.
 */
package com.cloud.api;

import com.cloud.fragment.AppDialogFragment;
import com.dorrarix.sdk.http.JsonHttpResponseHandler;
import com.dorrarix.sdk.utils.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

final class PackageReviewResponseHandler extends JsonHttpResponseHandler {

	final SendPackageReviewApi api;

	PackageReviewResponseHandler(SendPackageReviewApi api) {
		this.api = api;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
		Logger.e("DorraRix/SendPackageReviewApi", e.toString());
		api.activity.showFragmentDialog(104, null);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
		Logger.e("DorraRix/SendPackageReviewApi", e.toString());
		api.activity.showFragmentDialog(104, null);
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
		api.activity.showFragmentDialog(104, null);
	}

}
