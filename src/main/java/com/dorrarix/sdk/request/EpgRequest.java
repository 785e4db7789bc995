/*
 * Builds one EpgBean per entry of "epgs" and tags each with the date taken from the request URL.
 */
package com.dorrarix.sdk.request;

import com.dorrarix.sdk.apiListener.EpgListener;
import com.dorrarix.sdk.bean.EpgBean;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The programmes of every channel for the date that ends the URL (".../yyyy-MM-dd/").
 */
public final class EpgRequest extends BeanApiRequest {

	public EpgRequest(String theUrl, EpgListener theListener) {
		super(theUrl, theListener);
	}

	@Override
	protected final void deliver(int statusCode, Header[] headers, JSONObject response) throws JSONException {
		// String.split drops trailing empty strings, so ".../epg/D/" splits to [..., "epg", "D"]
		// and the last segment is "D".
		String[] segments = url.split("/");
		String date = segments[segments.length - 1];
		ArrayList<EpgBean> epgs = new ArrayList<EpgBean>();
		JSONArray list = response.getJSONArray("epgs");
		for (int i = 0; i < list.length(); i++) {
			JSONObject e = list.getJSONObject(i);
			EpgBean epg = new EpgBean();
			epg.setEpgDate(date);
			epg.setEpgName(e.getString("channel__name"));
			epg.setOfficalID(e.getInt("channel__channel_id"));
			epg.setEpgContent(e.getString("epg_content"));
			epgs.add(epg);
		}
		((EpgListener) listener).onSuccess(statusCode, headers, epgs);
	}
}
