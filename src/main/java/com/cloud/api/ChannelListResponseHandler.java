/*
 * Handles the channel-list reply. On error_code 0 it hands the JSON to parseChannelList and raises
 * event 260. Every other outcome goes to the activity's onFragmentResult with a Bundle holding
 * "data" and api 513. Dialog 1 is shown at start only when showProgress is set, and it is
 * dismissed at finish.
 */
package com.cloud.api;

import android.os.Bundle;

import com.cloud.fragment.AppDialogFragment;
import com.dorrarix.sdk.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class ChannelListResponseHandler extends JsonHttpResponseHandler
{
    final ChannelListRequest request;

    ChannelListResponseHandler(ChannelListRequest r)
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
        // A JSON failure without a body reports the fixed text "System Error".
        if (errorResp != null)
            ex.putString("data", errorResp.toString());
        else
            ex.putString("data", "System Error");
        ex.putInt("api", 513);
        request.activity.onFragmentResult(661, ex);
    }

    @Override
    public final void onFailure(Throwable e, String errorResp)
    {
        Bundle ex = new Bundle();
        ex.putString("data", errorResp);
        ex.putInt("api", 513);
        // A string failure uses result code 662 and passes the raw body on.
        request.activity.onFragmentResult(662, ex);
    }

    @Override
    public final void onSuccess(JSONObject resp)
    {
        super.onSuccess(resp);
        try
        {
            int errorCode = resp.getInt("error_code");
            // Both fields are required even on success: a reply such as {"error_code":0} with no
            // message throws and is reported with its raw text instead of being parsed.
            String errorMessage = resp.getString("message");
            if (errorCode == 0)
            {
                request.parseChannelList(resp);
                request.activity.onEvent(260);
            } else
            {
                Bundle ex = new Bundle();
                // Code 15 is sent as the fixed key "not_allow_ip" rather than the server message.
                if (errorCode == 15)
                    ex.putString("data", "not_allow_ip");
                else
                    ex.putString("data", errorMessage);
                ex.putInt("api", 513);
                request.activity.onFragmentResult(661, ex);
            }
        } catch (JSONException e)
        {
            e.toString();
            Bundle ex = new Bundle();
            ex.putString("data", resp.toString());
            ex.putInt("api", 513);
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
