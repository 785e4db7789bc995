/*
 * Callback of getChannelStream: on success, the stream request's answer arrives parsed as a
 * ChannelStreamBean.
 */
package com.dorrarix.sdk.apiListener;

import com.dorrarix.sdk.bean.ChannelStreamBean;

import org.apache.http.Header;

public interface ChannelStreamListener extends BaseApiInterface {
    void onSuccess(int statusCode, Header[] headers, ChannelStreamBean response);
}
