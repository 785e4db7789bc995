/*
 * Handles the profile reply. On error_code 0 it stores the profile email in the application and
 * the device code in the settings preferences, then calls the activity's onPrepared. Any other
 * code, or a reply missing error_code or message, goes to onResult with api 516 and code 661,
 * while string failures use 662.
 */
package com.cloud.api;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.cloud.fragment.AppDialogFragment;
import com.cloud.global.DorraRixApplication;
import com.dorrarix.sdk.http.JsonHttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class ProfileResponseHandler extends JsonHttpResponseHandler
{
    final ProfileRequest request;

    ProfileResponseHandler(ProfileRequest r)
    {
        request = r;
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        if (request.showProgress)
        {
            request.activity.showFragmentDialog(1, null);
        }
    }

    @Override
    public final void onFailure(Throwable e, JSONObject errorResp)
    {
        super.onFailure(e, errorResp);
        Bundle ex = new Bundle();
        // Without a JSON body, the fixed text "System Error" is sent.
        if (errorResp != null)
            ex.putString("data", errorResp.toString());
        else
            ex.putString("data", "System Error");
        ex.putInt("api", 516);
        request.activity.onResult(661, ex);
    }

    @Override
    public final void onFailure(Throwable e, String errorResp)
    {
        Bundle ex = new Bundle();
        ex.putString("data", errorResp);
        ex.putInt("api", 516);
        request.activity.onResult(662, ex);
    }

    @Override
    public final void onSuccess(JSONObject resp)
    {
        super.onSuccess(resp);
        try
        {
            int errorCode = resp.getInt("error_code");
            String errorMessage = resp.getString("message");
            if (errorCode == 0)
            {
                // The email is optional: a missing profile object or a null email leaves the
                // stored email unchanged, and the failure is ignored.
                try
                {
                    JSONObject profile = resp.getJSONObject("profile");
                    if (!profile.isNull("email"))
                    {
                        DorraRixApplication.getInstance().setEmail(profile.getString("email"));
                    }
                } catch (Exception e)
                {
                }
                try
                {
                    // A missing device_code skips the preference write but does not stop
                    // onPrepared.
                    String deviceCode = resp.getString("device_code");
                    SharedPreferences.Editor editor = DorraRixApplication.getInstance().getSettings().edit();
                    editor.putString("deviceCode", deviceCode);
                    // commit() writes the value synchronously, so it is in place before onPrepared
                    // runs.
                    editor.commit();
                } catch (Exception e)
                {
                    e.toString();
                }
                request.activity.onPrepared();
            } else
            {
                Bundle ex = new Bundle();
                // Code 15 becomes the fixed key "not_allow_ip"; every other code passes the server
                // message on, so {"error_code":3,"message":"x"} sends "x".
                if (errorCode == 15)
                    ex.putString("data", "not_allow_ip");
                else
                    ex.putString("data", errorMessage);
                ex.putInt("api", 516);
                request.activity.onResult(661, ex);
            }
        } catch (JSONException e)
        {
            Bundle ex = new Bundle();
            // A reply missing error_code or message is sent back as its raw text.
            ex.putString("data", resp.toString());
            ex.putInt("api", 516);
            request.activity.onResult(661, ex);
        }
    }

    @Override
    public final void onFinish()
    {
        super.onFinish();
        AppDialogFragment.dismissDialog(request.activity, 1);
    }
}
