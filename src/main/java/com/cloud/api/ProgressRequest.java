/*
 * Request that sends the given parameters by the given method with showProgress set, so its
 * handler shows dialog 1 while the call runs.
 */
package com.cloud.api;

import com.cloud.activity.AbsActivity;
import com.dorrarix.sdk.http.AsyncHttpResponseHandler;
import com.dorrarix.sdk.http.RequestParams;

public final class ProgressRequest extends BaseRequest
{
    public ProgressRequest(AbsActivity a, String url, RequestParams p, String m)
    {
        super(a, url, p, m, true);
    }

    @Override
    protected AsyncHttpResponseHandler createResponseHandler()
    {
        return new ProgressResponseHandler(this);
    }
}
