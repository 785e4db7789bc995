/*
 * When a channel row is clicked, looks up the channel at that position, starts the P2P task, hides
 * the channel panel and plays the channel.
 */
package com.cloud.activity;

import android.view.View;
import android.widget.AdapterView;

import com.dorrarix.sdk.bean.ChannelBean;

final class PlayerItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final PlayerActivity playerActivity;

	PlayerItemClickListener (final PlayerActivity activity) {
		this.playerActivity = activity;
	}

	@Override
	public final void  onItemClick(AdapterView<?> adapterview, View view, int position, long l)
    {
        ChannelBean channel = playerActivity.channelAdapter.getChannelAt(position);
        playerActivity.startP2pTask();
        playerActivity.channelPanel.setVisibility(View.GONE);
        // The flag is cleared together with hiding the panel, so the activity's own state matches
        // what is shown.
        playerActivity.listVisible = false;
        playerActivity.playChannelItem(channel);
    }

    
}
