/*
 * Turns the version JSON from UpdateApi into a Bundle and chooses the activity callback. All six
 * keys are read before any branching, so a missing or mistyped key raises a JSONException, which
 * is only printed, and then no callback runs. A forced update saves apk_version and calls
 * onResult(262). Otherwise an empty url means there is no newer version, and a non-empty url opens
 * dialog 31 with the Bundle.
 */
package com.cloud.api;

import android.os.Bundle;

import com.cloud.util.PrefsUtils;
import com.dorrarix.sdk.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateCheckTask
implements Runnable
{

	final UpdateApi api;
	private final JSONObject info;

	UpdateCheckTask(UpdateApi api, JSONObject info)
	{
		this.api = api;
		this.info = info;
	}

	public final void run()
	{
		try
		{
			Bundle updateInfo = new Bundle();
			updateInfo.putString("url", this.info.getString("url"));
			updateInfo.putString("md5", this.info.getString("md5"));
			updateInfo.putBoolean("must_update", this.info.getBoolean("must_update"));
			updateInfo.putString("apk_version", this.info.getString("apk_version"));
			updateInfo.putInt("error_code", this.info.getInt("error_code"));
			updateInfo.putString("description", this.info.getString("description"));
			if (this.info.getBoolean("must_update"))
			{
				String apkVersion = this.info.getString("apk_version");
				PrefsUtils.savePreference(api.activity, "version", apkVersion);
				this.api.activity.onResult(262, updateInfo);
				Logger.e("checkversion", "force update");
			}
			else
			{
				String url= this.info.getString("url");
				if ((url == null) || (url.equals("")))
				{
					Logger.e("checkversion", "no new version");
					api.activity.onMessage(265);
				}
				else
				{
					api.activity.showFragmentDialog(31, updateInfo);
					Logger.e("checkversion", "new version");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
