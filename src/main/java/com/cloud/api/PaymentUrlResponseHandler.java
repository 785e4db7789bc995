/*
 * Handles the payment-URL reply. Error_code 0 hands the JSON to openPaymentUrl, and every other
 * outcome goes to the activity's onResult with api 531. PaymentUrlRequest sets showProgress, so
 * dialog 1 is shown at start and removed at finish.
 */
package com.cloud.api;

import android.os.Bundle;

import com.cloud.fragment.AppDialogFragment;
import com.dorrarix.sdk.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class PaymentUrlResponseHandler extends JsonHttpResponseHandler
{
    final PaymentUrlRequest request;

    PaymentUrlResponseHandler(PaymentUrlRequest r)
    {
        request = r;
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        if (request.showProgress)
        {
            request.activity.showFragmentDialog(1, null);
        }
    }

    @Override
    public final void onFailure(Throwable e, JSONObject errorResp)
    {
        super.onFailure(e, errorResp);
        Bundle ex = new Bundle();
        // A JSON failure without a body reports "System Error" under code 661.
        if (errorResp != null)
            ex.putString("data", errorResp.toString());
        else
            ex.putString("data", "System Error");
        ex.putInt("api", 531);
        request.activity.onResult(661, ex);
    }

    @Override
    public final void onFailure(Throwable e, String errorResp)
    {
        // String failures use code 662 and pass the raw body on.
        Bundle ex = new Bundle();
        ex.putString("data", errorResp);
        ex.putInt("api", 531);
        request.activity.onResult(662, ex);
    }

    @Override
    public final void onSuccess(JSONObject resp)
    {
        super.onSuccess(resp);
        try
        {
            int errorCode = resp.getInt("error_code");
            // The message is required even on success; without it, the reply is reported with its
            // raw text instead of the URL being opened.
            String errorMessage = resp.getString("message");
            if (errorCode == 0)
            {
                request.openPaymentUrl(resp);
            } else
            {
                // Non-zero codes forward the server message unchanged; unlike the channel and
                // profile handlers, code 15 gets no special key.
                Bundle ex = new Bundle();
                ex.putString("data", errorMessage);
                ex.putInt("api", 531);
                request.activity.onResult(661, ex);
            }
        } catch (JSONException e)
        {
            Bundle ex = new Bundle();
            ex.putString("data", resp.toString());
            ex.putInt("api", 531);
            request.activity.onResult(661, ex);
        }
    }

    @Override
    public final void onFinish()
    {
        super.onFinish();
        AppDialogFragment.dismissDialog(request.activity, 1);
    }
}
