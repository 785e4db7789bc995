/*
 * Sends a channel request with method 2 for the player's current channel when the view is clicked.
 * It uses the same receiver action and channel id extra as the other two, and the player's
 * dispatchIntent sends it.
 */
package com.cloud.widget;

import android.content.Intent;
import android.view.View;

final class ChannelMethodTwoListener implements View.OnClickListener {
    final PlayerOverlayView owner;

    ChannelMethodTwoListener(PlayerOverlayView playerOverlayView) {
        this.owner = playerOverlayView;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setAction("com.cloud.receiver.channel_receiver");
        // The receiver needs both the method number and the channel id to handle the request.
        intent.putExtra("method", 2);
        intent.putExtra("channelId",owner.player.getChannelId());
        owner.player.dispatchIntent(intent);
    }
}
