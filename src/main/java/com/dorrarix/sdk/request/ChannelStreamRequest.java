/*
 * Reads the "stream" field of a channel's answer into a bean for the listener.
 */
package com.dorrarix.sdk.request;

import com.dorrarix.sdk.apiListener.ChannelStreamListener;
import com.dorrarix.sdk.bean.ChannelStreamBean;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stream address of a channel.
 */
public final class ChannelStreamRequest extends BeanApiRequest {

	public ChannelStreamRequest(String theUrl, ChannelStreamListener theListener) {
		super(theUrl, theListener);
	}

	@Override
	protected final void deliver(int statusCode, Header[] headers, JSONObject response) throws JSONException {
		ChannelStreamBean bean = new ChannelStreamBean();
		// A missing "stream" makes getString throw, which the handler reports through onFailure.
		bean.setStream(response.getString("stream"));
		((ChannelStreamListener) listener).onSuccess(statusCode, headers, bean);
	}
}
