/*
 * Receives the SDK's metadata callbacks. A successful MetaBean is written to the database by a
 * MetaUpdateTask on the application's executor, which then sends message 260 to the activity.
 * onNotice stores each notice as an AppInfo record. Every failure becomes an activity result
 * tagged with api 513: 661 when a status code or JSON body came back, and 662 otherwise.
 */
package com.cloud.api;

import android.os.Bundle;

import com.cloud.activity.AbsActivity;
import com.cloud.model.AppInfo;
import com.cloud.fragment.AppDialogFragment;
import com.cloud.global.DorraRixApplication;
import com.dorrarix.sdk.apiListener.MetaListener;
import com.dorrarix.sdk.bean.MetaBean;
import com.dorrarix.sdk.utils.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

public final class MetaLoader extends BaseListener implements MetaListener {
    public MetaLoader(AbsActivity a) {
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
    public final void onSuccess(int arg0, Header[] arg1, MetaBean bean) {
    	// The database work runs on the executor, not on the thread that delivered the callback.
    	MetaUpdateTask task = new MetaUpdateTask(this,bean);
	
    	activity.app.executor.execute(task);		
    }

    /**
     * This status-code variant both reports 661 and logs the text, while the plain-text variant
     * only reports 662.
     */
    @Override
    public final void onFailure(int arg0, Header[] arg1, int arg2, String arg3) {
	Bundle b = new Bundle();
	b.putString("data", arg3);
	b.putInt("api", 513);
	this.activity.onResult(661, b);
	Logger.d("DorraRix/MetaApi", arg3, true);
    }

    @Override
    public final void onFailure(int arg0, Header[] arg1, String data,
	    Throwable arg3) {
	Bundle b = new Bundle();
	b.putString("data", data);
	b.putInt("api", 513);
	this.activity.onResult(662, b);
    }

    @Override
    public final void onFailure(int arg0, Header[] arg1, Throwable e, JSONObject arg3) {
	Bundle b = new Bundle();
	if (arg3 != null) {
		b.putString("data", arg3.toString());
		b.putInt("api", 513);
		this.activity.onResult(661, b);
	} else {
		b.putString("data", e.getLocalizedMessage());
		b.putInt("api", 513);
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

    @Override
    public final void onNotice(int code, String name, String path, String crc32str) {
		AppInfo appinfo = new AppInfo();
		try {
			appinfo.code = code;
			appinfo.name = name;
			appinfo.path = path;
			appinfo.checksum = crc32str;
			DorraRixApplication.getInstance().getDatabase().saveNotice(appinfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

}
