/*
 * Handles the SDK's registration callbacks. A success calls the activity's onPrepared when the
 * reply says metadata must be loaded, and otherwise sends message 260. Failures become activity
 * results tagged with api 516: 661 for a status-code failure or a JSON body, and 662 for a text
 * failure or a failure without a body.
 */
package com.cloud.api;

import android.os.Bundle;

import com.cloud.activity.AbsActivity;
import com.cloud.fragment.AppDialogFragment;
import com.dorrarix.sdk.apiListener.RegisterListener;
import com.dorrarix.sdk.bean.RegisterBean;
import com.dorrarix.sdk.utils.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

public final class RegisterLoader extends BaseListener implements
	RegisterListener {

    public RegisterLoader(AbsActivity activity) {
	super(activity);
    }

    @Override
    public final void onProgressDismiss() {
	AppDialogFragment.dismissDialog(activity,0x1);
    }

    @Override
    public final void onProgressShow() {
	if (showProgress) {
	    activity.showFragmentDialog(0x1, null);
	}
    }

    @Override
    public final void onSuccess(int arg0, Header[] arg1, RegisterBean reg) {
	// In the other branch the activity sees message 260, the same message MetaUpdateTask sends
	// after saving metadata.
	if (reg.isNeedLoadMeta()) {
	    activity.onPrepared();
	} else {
	    activity.onMessage(260);
	}
    }

    @Override
    public final void onFailure(int arg0, Header[] arg1, int arg2, String arg3) {
	Bundle b = new Bundle();
	b.putString("data", arg3);
	// Tag 516 is also used by ChannelStreamLoader, so a result handler can't tell these two apart
	// by the tag alone.
	b.putInt("api", 516);
	this.activity.onResult(661, b);
	Logger.d("DorraRix/RegApi", arg3, true);
    }

    @Override
    public final void onFailure(int arg0, Header[] arg1, String data,
	    Throwable arg3) {
	Bundle b = new Bundle();
	b.putString("data", data);
	b.putInt("api", 516);
	this.activity.onResult(662, b);
    }

    @Override
    public final void onFailure(int arg0, Header[] arg1, Throwable e,
	    JSONObject arg3) {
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
    public final void onProgress(int arg0, int arg1) {
    }

    @Override
    public final void onRetry(int arg0) {
    }

    @Override
    public final void onStart() {
    }

}
