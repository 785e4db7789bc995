/*
 * Base for one-shot HTTP calls, where a subclass supplies a fresh response handler for each
 * execute. The stored address and parameters go through ApiClient, as POST only when method is
 * exactly "post" and as GET for any other value.
 */
package com.cloud.api;

import com.cloud.activity.AbsActivity;
import com.dorrarix.sdk.http.AsyncHttpResponseHandler;
import com.dorrarix.sdk.http.RequestParams;
import com.dorrarix.sdk.utils.ApiClient;

public abstract class BaseApi {

    protected AbsActivity activity;
    protected RequestParams params;
    protected String url;
    protected String method;
    /**
     * Read by the subclasses' response handlers to decide whether dialog 0x1 is shown when the
     * request starts.
     */
    protected boolean showProgress;

    public BaseApi(AbsActivity activity, String url, RequestParams params,
	    String method, boolean useProgress) {
	this.activity = activity;
	this.url = url;
	this.params = params;
	this.method = method;
	this.showProgress = useProgress;
    }

    public BaseApi(AbsActivity activity, String url) {
	this.activity = activity;
	this.url = url;
	this.params = null;
	this.method = "get";
	this.showProgress = false;
    }

    public final void execute() {
	if (method.equals("post")) {
	    ApiClient.post(url, params, createHandler());
	} else {
	    ApiClient.get(url, params, createHandler());
	}
    }

    protected abstract AsyncHttpResponseHandler createHandler();
}
