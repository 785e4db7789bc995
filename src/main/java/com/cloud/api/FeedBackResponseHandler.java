/*
 * Text response handler for HttpRequestTask. It shows dialog 0x1 on start when the request asks
 * for progress and dismisses it on finish. A failure shows a connection-failed toast. A success
 * opens WebPaypalActivity with the returned HTML and the request address, expecting a result under
 * request code 2.
 */
package com.cloud.api;

import android.content.Intent;
import android.widget.Toast;

import com.cloud.activity.WebPaypalActivity;
import com.cloud.fragment.AppDialogFragment;
import com.cloud.global.DorraRixApplication;
import com.cloud.tv.R;
import com.dorrarix.sdk.http.TextHttpResponseHandler;
import com.dorrarix.sdk.utils.Logger;

import org.apache.http.Header;

final class FeedBackResponseHandler extends TextHttpResponseHandler {
    final HttpRequestTask request;
    FeedBackResponseHandler(HttpRequestTask request){
	this.request = request;
    }

    @Override
    public final void onFailure(int i, Header[] h, String s, Throwable e) {
	Logger.e("DorraRix/FeedBackApi", e.toString());
	// The toast uses the application context, so it doesn't depend on the request's activity still
	// being shown.
	Toast.makeText(DorraRixApplication.getInstance(),
		R.string.connect_failed_content, Toast.LENGTH_LONG)
		.show();
    }

    @Override
    public final void onFinish() {
	super.onFinish();
	AppDialogFragment.dismissDialog(request.activity, 0x1);
    }

    @Override
    public final void onStart() {
	super.onStart();
	if(request.showProgress){
	    request.activity.showFragmentDialog(0x1, null);
	}
    }

    @Override
    public final void onSuccess(int arg0, Header[] arg1, String data) {
	Intent i = new Intent(request.activity, WebPaypalActivity.class);
	i.putExtra("html", data);
	i.putExtra("url", request.url);
	    request.activity.startActivityForResult(i, 2);
    }

}
