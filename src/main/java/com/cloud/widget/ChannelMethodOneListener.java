/*
 * Sends a channel request with method 1 for the player's current channel when the view is clicked.
 * It builds an intent for the channel receiver action, adds the method number and the current
 * channel id, and passes it to the player's dispatchIntent.
 */
package com.cloud.widget;

import android.content.Intent;
import android.view.View;

final class ChannelMethodOneListener implements View.OnClickListener {
    final PlayerOverlayView owner;

    ChannelMethodOneListener(PlayerOverlayView playerOverlayView) {
        this.owner = playerOverlayView;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setAction("com.cloud.receiver.channel_receiver");
        intent.putExtra("method", 1);
        // The channel id is read when the click happens, so the request names whichever channel is
        // playing at that moment.
        intent.putExtra("channelId", owner.player.getChannelId());
        owner.player.dispatchIntent(intent);
    }
}
