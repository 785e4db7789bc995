package com.cloud.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cloud.model.Channel;

final class PlayerItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final PlayerActivity playerActivity;

	PlayerItemClickListener (final PlayerActivity activity) {
		this.playerActivity = activity;
	}

	@Override
	public final void  onItemClick(AdapterView<?> adapterview, View view, int position, long l)
    {
        Channel channel = playerActivity.channelList.getChannel(position);
        playerActivity.stopAllChannels();
        playerActivity.channelPanel.setVisibility(View.GONE);
        playerActivity.switchChannel(channel);
    }

    
}
