/*
 * Request that sends the given parameters by the given method and routes the reply to
 * PaypalResponseHandler, which opens it in WebPaypalActivity.
 */
package com.cloud.api;

import com.cloud.activity.AbsActivity;
import com.dorrarix.sdk.http.AsyncHttpResponseHandler;
import com.dorrarix.sdk.http.RequestParams;

public final class PaypalRequest extends BaseApi
{
    public PaypalRequest(AbsActivity a, String url, RequestParams p, String m)
    {
        super(a, url, p, m, false);
    }

    @Override
    protected AsyncHttpResponseHandler createHandler()
    {
        return new PaypalResponseHandler(this);
    }
}
