/*
 * Request that sends the given parameters by the given method without a progress dialog, and
 * routes the reply to ActionResponseHandler.
 */
package com.cloud.api;

import com.cloud.activity.AbsActivity;
import com.dorrarix.sdk.http.AsyncHttpResponseHandler;
import com.dorrarix.sdk.http.RequestParams;

public final class ActionRequest extends BaseRequest
{
    public ActionRequest(AbsActivity a, String url, RequestParams p, String m)
    {
        super(a, url, p, m, false);
    }

    @Override
    protected AsyncHttpResponseHandler createResponseHandler()
    {
        return new ActionResponseHandler(this);
    }
}
