/*
 * Base for requests that hold an activity, URL, parameters and method and send them through
 * ApiClient; each subclass supplies the handler that receives the reply, and execute() chooses GET
 * or POST.
 */
package com.cloud.api;

import com.cloud.activity.AbsActivity;
import com.dorrarix.sdk.http.AsyncHttpResponseHandler;
import com.dorrarix.sdk.http.RequestParams;
import com.dorrarix.sdk.utils.ApiClient;

/**
 * Sends a GET or POST request; the response goes to the handler from
 * createResponseHandler().
 */
public abstract class BaseRequest
{
    protected AbsActivity activity;
    protected String url;
    protected RequestParams params;
    protected String method;
    protected boolean showProgress;

    public BaseRequest(AbsActivity a, String url, RequestParams p, String m, boolean progress)
    {
        activity = a;
        this.url = url;
        params = p;
        method = m;
        showProgress = progress;
    }

    /**
     * Short form: GET with no parameters and no progress dialog.
     */
    public BaseRequest(AbsActivity a, String url)
    {
        activity = a;
        this.url = url;
        this.params = null;
        this.method = "get";
        showProgress = false;
    }

    protected abstract AsyncHttpResponseHandler createResponseHandler();

    public final void execute()
    {
        // The match is exact and case-sensitive: "post" sends a POST, while "POST", "get" or any
        // other string sends a GET, and a null method throws here. Each call builds a fresh
        // handler.
        if (method.equals("post"))
            ApiClient.post(url, params, createResponseHandler());
        else
            ApiClient.get(url, params, createResponseHandler());
    }

}
