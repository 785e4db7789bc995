/*
 * Stores the EPG reply. On error_code 0 it saves one entry per element of "epgs", each stamped
 * with today's date, and records that date under "last_epg_update". Event 261 is raised whenever
 * error_code can be read, whatever its value. Only a missing or non-integer error_code is reported
 * through onFragmentResult with api 514.
 */
package com.cloud.api;

import android.os.Bundle;

import com.cloud.fragment.AppDialogFragment;
import com.cloud.global.DorraRixApplication;
import com.cloud.model.EpgEntry;
import com.dorrarix.sdk.http.JsonHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class EpgResponseHandler extends JsonHttpResponseHandler
{
    final EpgRequest request;

    EpgResponseHandler(EpgRequest r)
    {
        request = r;
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        if (request.showProgress)
        {
            request.activity.showFragment(1, null);
        }
    }

    @Override
    public final void onFailure(Throwable e, JSONObject errorResp)
    {
        super.onFailure(e, errorResp);
        Bundle ex = new Bundle();
        if (errorResp != null)
            ex.putString("data", errorResp.toString());
        else
            ex.putString("data", "System Error");
        ex.putInt("api", 514);
        request.activity.onFragmentResult(661, ex);
    }

    @Override
    public final void onFailure(Throwable e, String errorResp)
    {
        Bundle ex = new Bundle();
        ex.putString("data", errorResp);
        ex.putInt("api", 514);
        request.activity.onFragmentResult(662, ex);
    }

    @Override
    public final void onSuccess(JSONObject resp)
    {
        super.onSuccess(resp);
        try
        {
            // Only error_code is read here; a non-zero code skips saving but still falls through
            // to event 261.
            if (resp.getInt("error_code") == 0)
            {
                try
                {
                    JSONArray epgs = resp.getJSONArray("epgs");
                    int len = epgs.length();
                    ArrayList<EpgEntry> res = new ArrayList<EpgEntry>(len);
                    // Today's date is formatted as yyyy-MM-dd with a fixed US locale, and the same
                    // string dates every entry and the preference.
                    String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
                    for (int i = 0; i < len; i++)
                    {
                        // A bad entry is logged and skipped; the rest are still saved.
                        try
                        {
                            JSONObject f = epgs.getJSONObject(i);
                            EpgEntry entry = new EpgEntry();
                            entry.channelName = f.getString("channel__name");
                            entry.channelId = f.getString("channel__channel_id");
                            entry.content = f.getString("epg_content");
                            entry.date = today;
                            res.add(entry);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    // The list is saved even when empty. A missing "epgs" array lands in the catch
                    // below, so nothing is saved and the update date is not written.
                    DorraRixApplication.getInstance().getDatabaseHelper().saveEpgs(res);
                    // commit() writes the preference synchronously, before the event is raised.
                    DorraRixApplication.getInstance().getPreferences().edit().putString("last_epg_update", today).commit();
                } catch (Exception e)
                {
                    e.toString();
                }
            }
            request.activity.onEvent(261);
        } catch (JSONException e)
        {
            Bundle ex = new Bundle();
            ex.putString("data", resp.toString());
            ex.putInt("api", 514);
            request.activity.onFragmentResult(661, ex);
        }
    }

    @Override
    public final void onFinish()
    {
        super.onFinish();
        AppDialogFragment.dismissById(request.activity, 1);
    }
}
