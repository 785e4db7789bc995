/*
 * Base class for server calls run as an AsyncTask behind a non-cancelable progress dialog.
 * onPreExecute sets IS_SERVER_CALL, locks the orientation unless IS_FORCE_PORTRAIT is set, and
 * shows the dialog; doInBackground runs the subclass work and keeps any TaskException;
 * onPostExecute undoes both steps, then calls onServerSuccess or onServerError. ScreenManager must
 * hold an activity unless IS_FORCE_PORTRAIT is set.
 */
package com.elnerio.android.lib.payment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;

public abstract class ServerCallTask extends AsyncTask {
	protected Context context;

	protected ProgressDialog progressDialog;
	protected TaskException serverException;

	protected ServerCallTask(Context context) {
		this(context, ResourceUtil.getString(R.string.processing));
	}
	protected ServerCallTask(Context context, String message) {
		this.context = context;
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
	}

	protected abstract Object doInBackgroundWork(Object... params)
	throws TaskException;

	protected abstract void onServerSuccess(Object result);

	protected abstract void onServerError();

	@Override
	protected Object doInBackground(Object... params) {
		
		Object result = null;
		
		try {
			// Only TaskException is caught; the result then stays null and serverException decides
			// the outcome.
			result = doInBackgroundWork(params);
		} catch (TaskException e) {
			serverException = e;
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (progressDialog.isShowing()) {
			// A failing dismiss is ignored, so the flag, orientation and callback steps still run.
			try {
				progressDialog.dismiss();
			} catch (Exception e) {}
		}
		
		AppConfig.getInstance().put("IS_SERVER_CALL", false);
		if (!AppConfig.getInstance().getBoolean("IS_FORCE_PORTRAIT")) {
			// SENSOR lets rotation follow the device again after the lock set in onPreExecute.
			ScreenManager.getInstance().getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}

		if (serverException == null) {
			onServerSuccess(result);
		} else {
			onServerError();
		}
	}
	
	@Override
	protected void onPreExecute() {
		AppConfig.getInstance().put("IS_SERVER_CALL", true);
		
		if (!AppConfig.getInstance().getBoolean("IS_FORCE_PORTRAIT")) {
			// Locks to the orientation the flags record: portrait, reverse landscape or landscape.
			if (AppConfig.getInstance().getBoolean("IS_PORTRAIT")) {
				ScreenManager.getInstance().getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				if (AppConfig.getInstance().getBoolean("IS_REVERSE_LANDSCAPE")) {
					ScreenManager.getInstance().getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				} else {
					ScreenManager.getInstance().getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
		}
		progressDialog.show();
	}
	
}
