package com.cloud.activity;

import android.text.TextUtils;

import com.cloud.global.DorraRixApplication;
import com.cloud.model.Channel;
import com.cloud.util.ProgramParser;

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
            Channel program = activity.channelAdapter.getChannel(activity.channelAdapter
                    .getCurrentPosition() + this.offset);
            if (program != null) {
                activity.channelId = program.id;
                activity.channelName = program.name;
                activity.channelEpg = DorraRixApplication.getInstance()
                        .getDbHelper().getEpg(program.name);
                activity.epgParts = ProgramParser.parse(activity.channelEpg);
                activity.uiHandler.sendEmptyMessage(16401);
                // Without a stream code the channel URL plays directly. Otherwise the stream URL
                // is requested asynchronously.
                if (TextUtils.isEmpty(program.streamCode)) {
                    activity.playUrl = program.url;
                    // With enableFixMediaPlayer set, the player is neither exited nor released,
                    // here or below.
                    if (activity.playUrl == null) {
                        if (!activity.enableFixMediaPlayer) {
                            activity.exitPlayer();
                        }
                        return;
                    }
                    if (!activity.enableFixMediaPlayer) {
                        activity.releasePlayer();
                    }
                    activity.uiHandler.sendEmptyMessage(16393);
                } else {
                    PlayerActivity.requestStreamCode(activity, program.streamCode);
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
