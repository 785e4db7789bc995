/*
 * JSON handler for GetRequest. It shows dialog 0x1 on start when requested and dismisses it on
 * finish. A reply whose error_code is 0 is passed to onStreamJson. A nonzero code, a text failure
 * or a JSON failure becomes an activity result tagged with api 531.
 */
package com.cloud.api;

import android.os.Bundle;

import com.cloud.fragment.AppDialogFragment;
import com.dorrarix.sdk.http.JsonHttpResponseHandler;
import com.dorrarix.sdk.utils.Logger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class StreamResponseHandler extends JsonHttpResponseHandler {
	final GetRequest request;
    StreamResponseHandler(GetRequest request){
	this.request = request;
    }

    @Override
    public final void onFailure(int index, Header[] header, String data, Throwable throwable) {
	Bundle b = new Bundle();
	b.putString("data", data);
	b.putInt("api", 531);
	request.activity.onResult(662, b);
    }

    @Override
    public final void onFailure(int index, Header[] norm, Throwable e, JSONObject json) {
	// The parent's failure handling runs before the result is reported.
	super.onFailure(index, norm, e, json);
	Bundle b = new Bundle();
	if (json != null) {
		b.putString("data", json.toString());
		b.putInt("api", 531);
		request.activity.onResult(661, b);
	} else {
		b.putString("data", e.getLocalizedMessage());
		b.putInt("api", 531);
		request.activity.onResult(662, b);
	}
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
	try {
		// Both error_code and message must be present. If either is missing, the JSONException is
		// only logged and the activity gets no result. For example, {"error_code":3,"message":"x"}
		// sends result 661 with data "x".
		int code = json.getInt("error_code");
		String msg = json.getString("message");
		if (code != 0) {
		    Bundle b = new Bundle();
		    b.putString("data", msg);
		    b.putInt("api", 531);
		    request.activity.onResult(661, b);
		} else {
		    request.onStreamJson(json);
		}
	    } catch (JSONException e) {
		Logger.e("DorraRix/StreamApi", e.toString());
	    }
    }

}
