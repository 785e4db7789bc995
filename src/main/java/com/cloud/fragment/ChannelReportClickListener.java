package com.cloud.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.cloud.activity.AbsActivity;

/**
 * Report button of the channel error dialog. For a channel from a category it sends the
 * broken-channel report (channel_receiver method 4), then it finishes the player.
 */
final class ChannelReportClickListener implements DialogInterface.OnClickListener {
    private final AbsActivity activity;
    private final int channelId;
    private final int category;

    ChannelReportClickListener(AbsActivity activity, int channelId, int category) {
        this.activity = activity;
        this.channelId = channelId;
        this.category = category;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        if (category != 0) {
            Intent intent = new Intent("com.cloud.receiver.channel_receiver");
            intent.putExtra("method", 4);
            intent.putExtra("channelId", channelId);
            activity.sendBroadcast(intent);
        }
        activity.finish();
    }
}
