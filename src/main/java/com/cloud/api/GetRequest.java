/*
 * Request that always asks for the progress dialog and parses replies with StreamResponseHandler.
 * Once a reply passes that handler's error check, onStreamJson takes the "url" field and hands it
 * to the activity.
 */
package com.cloud.api;

import com.cloud.activity.AbsActivity;
import com.dorrarix.sdk.http.AsyncHttpResponseHandler;
import com.dorrarix.sdk.utils.Logger;

import org.json.JSONObject;

public final class GetRequest extends BaseApi {

    public GetRequest(AbsActivity activity, String url, String method) {
	super(activity, url, null, method,true);
    }

    @Override
    protected final AsyncHttpResponseHandler createHandler() {
	return new StreamResponseHandler(this);
    }

    /**
     * A reply without a string "url" field is only logged, and the activity is not told.
     */
    public final void onStreamJson(JSONObject json) {
    	Logger.e("handle",json.toString());
		try {
		    String playUrl = json.getString("url");
		    activity.onUrlReady(playUrl);
		} catch (Exception e) {
		    Logger.e(e.toString());
		}
    }
}
