/*
 * Reacts to a tap on a channel row by taking that row's channel from the activity's adapter. It
 * then closes the channel menu and panel and hands the channel to the activity to play.
 */
package com.cloud.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dorrarix.sdk.bean.ChannelBean;

    /**
     * 频道点击的监听器，隐藏频道菜单并切换到所点击的频道
     * 
     */
final class ChannelClickListener implements AdapterView.OnItemClickListener {
    final PlayerActivity activity;
    
    ChannelClickListener(PlayerActivity activity){
	this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	ChannelBean channel = activity.channelAdapter.getChannel(position);
	PlayerActivity.hideChannelMenu(activity);
	activity.channelPanel.setVisibility(View.GONE);
	PlayerActivity.switchChannel(activity, channel);
    }

}
