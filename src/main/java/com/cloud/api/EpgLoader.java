/*
 * Handles the SDK's program-guide callbacks. A received list is saved by an EpgUpdateTask on the
 * application's executor, away from the callback's thread. Failures are either logged with message
 * 261 sent to the activity, or reported as result 661 or 662 tagged with api 514.
 */
package com.cloud.api;

import android.os.Bundle;

import com.cloud.activity.AbsActivity;
import com.cloud.fragment.AppDialogFragment;
import com.dorrarix.sdk.apiListener.EpgListener;
import com.dorrarix.sdk.bean.EpgBean;
import com.dorrarix.sdk.utils.Logger;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public final class EpgLoader extends BaseListener implements EpgListener {

    public EpgLoader(AbsActivity a) {
	super(a);
    }

    @Override
    public final void onProgressDismiss() {
	AppDialogFragment.dismissDialog(activity, 0x1);
    }

    @Override
    public final void onProgressShow() {
	if (showProgress) {
	    activity.showFragmentDialog(0x1, null);
	}
    }

    @Override
    public final void onSuccess(int arg0, Header[] arg1, ArrayList<EpgBean> arg) {
	// The task sends message 261 whether the list was saved, was null or failed to save. So the
	// activity gets 261 both here and after a status-code failure.
	EpgUpdateTask task = new EpgUpdateTask(this, arg);
	
	activity.app.executor.execute(task);		
    }

    @Override
    public final void onFailure(int arg0, Header[] arg1, int arg2, String arg3) {
	Logger.d("DorraRix/ChannelEpgApi", arg3, true);
	activity.onMessage(261);
    }

    @Override
    public final void onFailure(int arg0, Header[] arg1, String data, Throwable arg3) {
	Bundle b = new Bundle();
	b.putString("data", data);
	b.putInt("api", 514);
	this.activity.onResult(662, b);
	
    }

    @Override
    public final void onFailure(int arg0, Header[] arg1, Throwable e, JSONObject arg3) {
	Bundle b = new Bundle();
	// A JSON body goes out as 661 with its text; without one, the exception's message goes as 662.
	if (arg3 != null) {
		b.putString("data", arg3.toString());
		b.putInt("api", 514);
		this.activity.onResult(661, b);
	} else {
		b.putString("data", e.getLocalizedMessage());
		b.putInt("api", 514);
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
    public final void onProgress(int arg0, int arg1) {
    }

    @Override
    public final void onRetry(int arg0) {
    }

    @Override
    public final void onStart() {
    }

}
