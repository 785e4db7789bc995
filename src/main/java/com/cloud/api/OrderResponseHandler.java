/*
 * Handles the order reply. Error_code 0 goes to OrderRequest.handleResult and then raises event
 * 260. Any other code, or an unreadable reply, is reported through onFragmentResult with api 521
 * and the message or raw text as "data". Dialog 1 is shown at start only if showProgress is set,
 * which the short BaseRequest constructor leaves false, and it is dismissed at finish.
 */
package com.cloud.api;

import android.os.Bundle;

import com.cloud.fragment.AppDialogFragment;
import com.dorrarix.sdk.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class OrderResponseHandler extends JsonHttpResponseHandler
{
    final OrderRequest request;

    OrderResponseHandler(OrderRequest r)
    {
        request = r;
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        if (request.showProgress)
        {
            request.activity.showFragment(1, null);
        }
    }

    @Override
    public final void onFailure(Throwable e, JSONObject errorResp)
    {
        super.onFailure(e, errorResp);
        Bundle ex = new Bundle();
        // Without a JSON body, the fixed text "System Error" is sent.
        if (errorResp != null)
            ex.putString("data", errorResp.toString());
        else
            ex.putString("data", "System Error");
        ex.putInt("api", 521);
        request.activity.onFragmentResult(661, ex);
    }

    @Override
    public final void onFailure(Throwable e, String errorResp)
    {
        // A string failure reports code 662 with the raw body, while JSON failures report 661.
        Bundle ex = new Bundle();
        ex.putString("data", errorResp);
        ex.putInt("api", 521);
        request.activity.onFragmentResult(662, ex);
    }

    @Override
    public final void onSuccess(JSONObject resp)
    {
        super.onSuccess(resp);
        try
        {
            int errorCode = resp.getInt("error_code");
            String errorMessage = resp.getString("message");
            if (errorCode == 0)
            {
                // handleResult reads error_code again and shows the payment dialog before event
                // 260 is raised.
                request.handleResult(resp);
                request.activity.onEvent(260);
            } else
            {
                Bundle ex = new Bundle();
                ex.putString("data", errorMessage);
                ex.putInt("api", 521);
                request.activity.onFragmentResult(661, ex);
            }
        } catch (JSONException e)
        {
            Bundle ex = new Bundle();
            ex.putString("data", resp.toString());
            ex.putInt("api", 521);
            request.activity.onFragmentResult(661, ex);
        }
    }

    @Override
    public final void onFinish()
    {
        super.onFinish();
        AppDialogFragment.dismissById(request.activity, 1);
    }
}
