/*
 * Reacts to an ActionRequest reply by showing dialog 104 on the owning activity, both on a JSON
 * success and on a string failure, and dismisses dialog 1 when the call finishes.
 */
package com.cloud.api;

import com.cloud.fragment.AppDialogFragment;
import com.dorrarix.sdk.http.JsonHttpResponseHandler;

import org.json.JSONObject;

final class ActionResponseHandler extends JsonHttpResponseHandler
{
    final ActionRequest request;

    ActionResponseHandler(ActionRequest r)
    {
        request = r;
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        // ActionRequest passes false for showProgress, so this dialog appears only if the flag is
        // set after construction.
        if (request.showProgress)
        {
            request.activity.showFragmentDialog(1, null);
        }
    }

    @Override
    public final void onFailure(Throwable e, JSONObject errorResp)
    {
        // A JSON error body goes only to the base class; no dialog is shown here.
        super.onFailure(e, errorResp);
    }

    @Override
    public final void onFailure(Throwable e, String errorResp)
    {
        e.toString();
        request.activity.showFragmentDialog(104, null);
    }

    @Override
    public final void onSuccess(JSONObject resp)
    {
        super.onSuccess(resp);

        request.activity.showFragmentDialog(104, null);

    }

    @Override
    public final void onFinish()
    {
        super.onFinish();
        AppDialogFragment.dismissDialog(request.activity, 1);
    }
}
