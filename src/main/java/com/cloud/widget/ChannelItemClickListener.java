package com.cloud.widget;

import android.view.View;
import android.widget.AdapterView;

import com.dorrarix.sdk.bean.ChannelBean;

final class ChannelItemClickListener implements AdapterView.OnItemClickListener {
    final PlayerOverlayView owner;

    ChannelItemClickListener(PlayerOverlayView playerOverlayView) {
        this.owner = playerOverlayView;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The channel is read first, then access$5400 runs and the list panel hides. Only after
        // that does playback of the clicked channel start.
        ChannelBean channel = this.owner.channelAdapter.getChannel(position);
        PlayerOverlayView.access$5400(this.owner);
        this.owner.channelListPanel.setVisibility(View.GONE);
        this.owner.player.playChannel(channel);
    }
}
