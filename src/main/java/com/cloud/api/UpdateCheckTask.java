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

	UpdateCheckTask(UpdateApi paramUpdateApi, JSONObject paramJSONObject)
	{
		this.api = paramUpdateApi;
		this.info = paramJSONObject;
	}

	public final void run()
	{
		try
		{
			Bundle localBundle = new Bundle();
			localBundle.putString("url", this.info.getString("url"));
			localBundle.putString("md5", this.info.getString("md5"));
			localBundle.putBoolean("must_update", this.info.getBoolean("must_update"));
			localBundle.putString("apk_version", this.info.getString("apk_version"));
			localBundle.putInt("error_code", this.info.getInt("error_code"));
			localBundle.putString("description", this.info.getString("description"));
			if (this.info.getBoolean("must_update"))
			{
				String str3 = this.info.getString("apk_version");
				PrefsUtils.savePreference(api.activity, "version", str3);
				this.api.activity.onResult(262, localBundle);
				Logger.e("checkversion", "force update");
			}
			else
			{
				String str2= this.info.getString("url");
				if ((str2 == null) || (str2.equals("")))
				{
					Logger.e("checkversion", "no new version");
					api.activity.onMessage(265);
				}
				else
				{
					api.activity.showFragmentDialog(31, localBundle);
					Logger.e("checkversion", "new version");
				}
			}
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
	}
}
