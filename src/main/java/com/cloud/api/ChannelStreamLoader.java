/*
 * Receives the SDK's channel-stream callbacks. A success, or a failure with a status code, is
 * forwarded to the registered ChannelStreamListener2, with null passed for that failure. Text and
 * JSON failures go to the activity as result 661 or 662, tagged with api 516. The progress
 * callbacks show or dismiss dialog 0x1.
 */
package com.cloud.api;

import android.os.Bundle;

import com.cloud.activity.AbsActivity;
import com.cloud.fragment.AppDialogFragment;
import com.dorrarix.sdk.apiListener.ChannelStreamListener;
import com.dorrarix.sdk.bean.ChannelStreamBean;
import com.dorrarix.sdk.utils.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

public final class ChannelStreamLoader extends BaseListener implements
	ChannelStreamListener {
    
    /**
     * Must be set through setListener before a response arrives, because onSuccess and the
     * status-code onFailure call it directly.
     */
    private ChannelStreamListener2 listener;

    public ChannelStreamLoader(AbsActivity activity) {
	super(activity);
    }

    @Override
    public final void onProgressDismiss() {
	AppDialogFragment.dismissDialog(activity, 0x1);
    }

    @Override
    public final void onProgressShow() {
	// The dialog shows only when showProgress has been set, and BaseListener starts it as false.
	if (showProgress) {
	    activity.showFragmentDialog(0x1, null);
	}

    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(int arg0, Header[] arg1, ChannelStreamBean bean) {
	listener.onLoaded(bean);
    }

    @Override
    public final void onFailure(int arg0, Header[] arg1, int arg2, String arg3) {
	listener.onLoaded(null);
	Logger.d("DorraRix/ChannelStreamHandler", arg3, true);
    }

    @Override
    public final void onFailure(int arg0, Header[] arg1, String data, Throwable arg3) {
	Bundle b = new Bundle();
	b.putString("data", data);
	b.putInt("api", 516);
	this.activity.onResult(662, b);
    }

    /**
     * When a JSON body is present, its text goes out with code 661. Otherwise the exception's
     * message goes with 662, the same code the plain-text failure uses.
     */
    @Override
    public final void onFailure(int arg0, Header[] arg1, Throwable e, JSONObject arg3) {
	Bundle b = new Bundle();
	if (arg3 != null) {
		b.putString("data", arg3.toString());
		b.putInt("api", 516);
		this.activity.onResult(661, b);
	} else {
		b.putString("data", e.getLocalizedMessage());
		b.putInt("api", 516);
		this.activity.onResult(662, b);
	}
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final boolean getUseSynchronousMode() {
	return false;
    }

    @Override
    public final void onProgress(int current, int total) {
    }

    @Override
    public final void onRetry(int retry) {
    }
    
    public final void setListener(ChannelStreamListener2 listener){
	this.listener = listener;
    }
    
    public interface ChannelStreamListener2{
	public void onLoaded(ChannelStreamBean bean);
    }

}
