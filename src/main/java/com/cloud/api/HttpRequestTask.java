/*
 * Request with the progress dialog off whose reply is handled as text by FeedBackResponseHandler,
 * which opens WebPaypalActivity on success.
 */
package com.cloud.api;

import com.cloud.activity.AbsActivity;
import com.dorrarix.sdk.http.AsyncHttpResponseHandler;
import com.dorrarix.sdk.http.RequestParams;

public final class HttpRequestTask extends BaseApi{

    public HttpRequestTask(AbsActivity activity, String url,
	    RequestParams params,String method) {
	super(activity, url, params, method, false);
    }

    @Override
    protected final AsyncHttpResponseHandler createHandler() {
	return new FeedBackResponseHandler(this);
    }

}
