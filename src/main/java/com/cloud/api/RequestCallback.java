/*
 * Listener for simple JSON calls that takes no action. It has no activity, shows no progress and
 * drops every failure. On success it only writes the reply to the debug log under the registration
 * tag.
 */
package com.cloud.api;

import com.dorrarix.sdk.apiListener.SimpleJsonListener;
import com.dorrarix.sdk.utils.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

public final class RequestCallback extends BaseListener implements SimpleJsonListener {
	/**
	 * The activity is passed as null, so nothing here may use it; code that reports to an activity
	 * would have to supply one.
	 */
	public RequestCallback(){
		super(null);
	}

	@Override
	public final void onCancel() {
		
	}

	@Override
	public final void onFailure(int arg0, Header[] arg1, int arg2, String arg3) {
		
	}

	@Override
	public final void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
		
	}

	@Override
	public final void onFailure(int arg0, Header[] arg1, Throwable arg2, JSONObject arg3) {
		
	}

	@Override
	public final void onFinish() {
		
	}

	@Override
	public final boolean getUseSynchronousMode() {
		return false;
	}

	@Override
	public final void onProgress(int arg0, int arg1) {
		
	}

	@Override
	public final void onProgressDismiss() {
		
	}

	@Override
	public final void onProgressShow() {
		
	}

	@Override
	public final void onRetry(int arg0) {
		
	}

	@Override
	public final void onStart() {
		
	}

	@Override
	public final void onSuccess(int arg0, Header[] arg1, JSONObject json) {
		Logger.d("DorraRix/RegApi", json.toString(), true);
	}

}
