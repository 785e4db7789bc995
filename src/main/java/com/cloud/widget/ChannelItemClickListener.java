package com.cloud.widget;

import android.view.View;
import android.widget.AdapterView;

import com.dorrarix.sdk.bean.ChannelBean;

final class ChannelItemClickListener implements AdapterView.OnItemClickListener {
    final PlayerOverlay owner;

    ChannelItemClickListener(PlayerOverlay overlay) {
        this.owner = overlay;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The channel is read first, then the keys go back to channel switching and the list panel
        // hides. Only after that does playback of the clicked channel start.
        ChannelBean channel = this.owner.channelList.getChannelAt(position);
        this.owner.controlsActive = false;
        this.owner.channelListLayout.setVisibility(View.GONE);
        this.owner.playerControl.playChannel(channel);
    }
}
