/*
 * Fetches a payment URL with a progress dialog and no parameters, then passes the "url" field of
 * the reply to the activity's onUrlReady.
 */
package com.cloud.api;

import com.cloud.activity.AbsActivity;
import com.dorrarix.sdk.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

public final class PaymentUrlRequest extends BaseRequest
{
    public PaymentUrlRequest(AbsActivity a, String url, String m)
    {
        super(a, url, null, m, true);
    }

    @Override
    protected AsyncHttpResponseHandler createResponseHandler()
    {
        return new PaymentUrlResponseHandler(this);
    }

    public final void openPaymentUrl(JSONObject resp)
    {
        resp.toString();
        try
        {
            // A reply without "url" throws, the catch swallows it, and onUrlReady is not called.
            String payUrl = resp.getString("url");
            activity.onUrlReady(payUrl);
        } catch (Exception e)
        {
            e.toString();
        }
    }
}
