/*
 * When the highlighted channel changes, looks up its stream address in the application's database
 * by the channel's official id. It reports the outcome to the activity's handler as one of two
 * message codes.
 */
package com.cloud.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cloud.global.DorraRixApplication;
import com.dorrarix.sdk.bean.ChannelBean;

    /**
     * 频道选择的监听器，查找所选频道的播放地址
     * 找到则设置该地址并通知播放器，否则发送另一条消息
     * 
     */
final class ChannelSelectListener implements AdapterView.OnItemSelectedListener {
    final PlayerActivity activity;
    
    ChannelSelectListener(PlayerActivity activity){
	this.activity = activity;
    }
	
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
	ChannelBean channel = activity.channelAdapter.getChannel(position);
	String url = DorraRixApplication.getInstance().getDatabase().queryStreamUrl(channel.getOfficalId());
	// An empty or null address sends 16404 without calling the stream switcher, so the switcher
	// keeps whatever address it held before.
	if (!TextUtils.isEmpty(url)) {
	    activity.streamSwitcher.setUrl(url);
	    activity.handler.sendEmptyMessage(16405);
	} else {
	    activity.handler.sendEmptyMessage(16404);
	}
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
    
}
