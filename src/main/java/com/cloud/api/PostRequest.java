/*
 * Request that asks for the progress dialog and, through PostResponseHandler, tells the activity
 * only whether it succeeded, as message 664 or 665.
 */
package com.cloud.api;

import com.cloud.activity.AbsActivity;
import com.dorrarix.sdk.http.AsyncHttpResponseHandler;
import com.dorrarix.sdk.http.RequestParams;

public final class PostRequest extends BaseApi {

    public PostRequest(AbsActivity activity, String url,
	     RequestParams params, String method) {
	super(activity, url, params, method, true);
    }

    @Override
    protected final AsyncHttpResponseHandler createHandler() {
	return new PostResponseHandler(this);
    }

}
