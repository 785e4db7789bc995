package com.cloud.activity;

import android.text.TextUtils;

import com.cloud.global.DorraRixApplication;
import com.cloud.util.ProgramSchedule;
import com.dorrarix.sdk.bean.ChannelBean;

/**
 * Switches to the channel at the adapter's current position plus offset, e.g. position 5 with
 * offset -1 gives channel 4. A null channel does nothing.
 */
final class OffsetProgramLoader implements Runnable {
    private final int offset;
    final PlayerActivity activity;

    OffsetProgramLoader(PlayerActivity activity, int offset) {
        super();
        this.activity = activity;
        this.offset = offset;
    }

    @Override
    public final void run() {
        try {
            ChannelBean program = activity.channelAdapter.getChannelAt(activity.channelAdapter
                    .getSelectedPosition() + this.offset);
            if (program != null) {
                activity.channelId = program.getChannelId();
                activity.channelName = program.getName();
                activity.channelEpg = DorraRixApplication.getInstance()
                        .getDatabase().getCurrentEpgContent(program.getOfficalId());
                activity.epgParts = ProgramSchedule.getSurroundingTimes(activity.channelEpg);
                activity.uiHandler.sendEmptyMessage(16401);
                // A channel has no URL of its own: without a stream code there is nothing to play.
                // Otherwise the stream URL is requested asynchronously.
                if (TextUtils.isEmpty(program.getStid())) {
                    // With enableFixMediaPlayer set, the player is not exited, here or below.
                    if (!activity.enableFixMediaPlayer) {
                        activity.exitPlayer();
                    }
                } else {
                    activity.requestStreamCode(program.getStid());
                }
            }
        } catch (Exception e) {
            e.toString();
            // Any failure, including a bad position, exits the player unless enableFixMediaPlayer
            // is set.
            if (!activity.enableFixMediaPlayer) {
                activity.exitPlayer();
            }
        }
    }
}
