/*
 * GET request without parameters or a progress dialog, whose successful reply opens the payment
 * dialog of the OrderActivity that sent it.
 */
package com.cloud.api;

import com.cloud.activity.AbsActivity;
import com.cloud.activity.OrderActivity;
import com.dorrarix.sdk.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderRequest extends BaseRequest
{
    public OrderRequest(AbsActivity a, String url)
    {
        super(a, url);
    }

    @Override
    protected AsyncHttpResponseHandler createResponseHandler()
    {
        return new OrderResponseHandler(this);
    }

    public final void handleResult(JSONObject resp)
    {
        resp.toString();
        try
        {
            // Both error_code and message must be present; if one is missing, the exception is
            // swallowed by the catch and nothing is shown.
            Integer id = resp.getInt("error_code");
            String message = resp.getString("message");
            if (id == 0)
            {
                // The activity must be an OrderActivity; any other type throws ClassCastException,
                // which the JSONException catch below does not handle.
                OrderActivity orderActivity = (OrderActivity) activity;
                orderActivity.showPaymentDialog();
            } else
            {
                activity.showFragment(42, null);
            }
        } catch (JSONException e)
        {
            e.toString();
        }
    }
}
