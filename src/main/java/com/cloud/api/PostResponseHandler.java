/*
 * JSON handler for PostRequest that ignores the reply body. Success sends message 664 to the
 * activity, and the text-failure variant sends 665. Dialog 0x1 is shown on start when requested
 * and dismissed on finish.
 */
package com.cloud.api;

import com.cloud.fragment.AppDialogFragment;
import com.dorrarix.sdk.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class PostResponseHandler extends JsonHttpResponseHandler {
    final PostRequest request;
    PostResponseHandler(PostRequest request){
	this.request = request;
    }

    @Override
    public final void onFailure(int index, Header[] norm, String s, Throwable e) {
	e.printStackTrace();
	request.activity.onMessage(665);
    }

    @Override
    public final void onFinish() {
	super.onFinish();
	AppDialogFragment.dismissDialog(request.activity, 0x1); 
    }

    @Override
    public final void onStart() {
	super.onStart();
	if(request.showProgress)request.activity.showFragmentDialog(0x1, null);
    }

    @Override
    public final void onSuccess(int index, Header[] norm, JSONObject json) {
	request.activity.onMessage(664);
    }

}
