/*
 * GET request without parameters that checks for an app update; handleUpdate copies the reply into
 * a Bundle and lets the activity act on it.
 */
package com.cloud.api;

import android.os.Bundle;

import com.cloud.activity.AbsActivity;
import com.cloud.util.PreferenceUtil;
import com.dorrarix.sdk.http.AsyncHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateCheckRequest extends BaseRequest
{
    public UpdateCheckRequest(AbsActivity a, String url)
    {
        super(a, url);
    }

    @Override
    protected AsyncHttpResponseHandler createResponseHandler()
    {
        return new UpdateResponseHandler(this);
    }

    public final void handleUpdate(JSONObject resp)
    {
        resp.toString();
        try
        {
            // All six fields are required: a missing one throws and is logged, and nothing is
            // shown. error_code is copied but not checked here.
            Bundle ex = new Bundle();
            ex.putString("url", resp.getString("url"));
            ex.putString("md5", resp.getString("md5"));
            ex.putBoolean("must_update", resp.getBoolean("must_update"));

            ex.putString("apk_version", resp.getString("apk_version"));
            ex.putInt("error_code", resp.getInt("error_code"));
            ex.putString("description", resp.getString("description"));

            // A forced update saves apk_version under the "version" preference and reports result
            // 262. Otherwise, an empty url raises event 265 and a non-empty one shows fragment 31
            // with the Bundle.
            if (resp.getBoolean("must_update"))
            {
                String version = resp.getString("apk_version");
                PreferenceUtil.savePreference(activity, "version", version);
                activity.onFragmentResult(262, ex);
            } else
            {
                String url = resp.getString("url");
                if (url == null || url.equals(""))
                {
                    activity.onEvent(265);
                } else
                    activity.showFragment(31, ex);
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
