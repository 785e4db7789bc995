/*
 * Sends a package review request through BaseApi with the given url, parameters and oauth token,
 * and routes the response to a PackageReviewResponseHandler bound to this instance.
 */
package com.cloud.api;

import com.cloud.activity.AbsActivity;
import com.dorrarix.sdk.http.AsyncHttpResponseHandler;
import com.dorrarix.sdk.http.RequestParams;

public final class SendPackageReviewApi extends BaseApi {

	public SendPackageReviewApi(AbsActivity activity, String url, RequestParams params, String oauth_token) {
		super(activity, url, params, oauth_token, false);
	}

	@Override
	protected AsyncHttpResponseHandler createHandler() {
		return new PackageReviewResponseHandler(this);
	}

}
