/*
 * Takes the raw text reply of a PaypalRequest and opens it in WebPaypalActivity, while a failure
 * only shows a long toast. Dialog 1 is shown at start when showProgress is set and dismissed at
 * finish.
 */
package com.cloud.api;

import android.content.Intent;
import android.widget.Toast;

import com.cloud.activity.WebPaypalActivity;
import com.cloud.fragment.AppDialogFragment;
import com.cloud.global.DorraRixApplication;
import com.cloud.tv.R;
import com.dorrarix.sdk.http.AsyncHttpResponseHandler;

final class PaypalResponseHandler extends AsyncHttpResponseHandler
{
    final PaypalRequest request;

    PaypalResponseHandler(PaypalRequest r)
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
    public final void onFailure(Throwable e, String errorResp)
    {
        e.toString();
        // The toast uses the application instance as its context, not the request's activity.
        Toast.makeText(DorraRixApplication.getInstance(), R.string.connect_failed_content, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(int statusCode, String content)
    {
        // The body goes in as "html" and the request URL as "url"; the status code is not checked,
        // and the activity is started for a result with request code 2.
        Intent paypalIntent = new Intent(request.activity, WebPaypalActivity.class);
        paypalIntent.putExtra("html", content);
        paypalIntent.putExtra("url", request.url);
        request.activity.startActivityForResult(paypalIntent, 2);
    }

    @Override
    public final void onFinish()
    {
        super.onFinish();
        AppDialogFragment.dismissDialog(request.activity, 1);
    }

}
