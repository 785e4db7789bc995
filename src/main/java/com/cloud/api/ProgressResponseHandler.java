/*
 * Reports a ProgressRequest outcome to the activity as message 664 on any JSON success and 665 on
 * a string failure, without reading the reply body. Dialog 1 is shown at start and dismissed at
 * finish.
 */
package com.cloud.api;

import com.cloud.fragment.AppDialogFragment;
import com.dorrarix.sdk.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class ProgressResponseHandler extends JsonHttpResponseHandler
{
    final ProgressRequest request;

    ProgressResponseHandler(ProgressRequest r)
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
        // A JSON error body is left to the base class; no message is sent here.
        super.onFailure(e, errorResp);
    }

    @Override
    public final void onFailure(Throwable e, String errorResp)
    {
        e.toString();
        request.activity.onMessage(665);
    }

    @Override
    public final void onSuccess(JSONObject resp)
    {
        super.onSuccess(resp);
        request.activity.onMessage(664);
    }

    @Override
    public final void onFinish()
    {
        super.onFinish();
        AppDialogFragment.dismissDialog(request.activity, 1);
    }
}
