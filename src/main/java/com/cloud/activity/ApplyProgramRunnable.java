package com.cloud.activity;

import android.text.TextUtils;

import com.cloud.global.DorraRixApplication;
import com.cloud.model.Channel;
import com.cloud.util.ProgramParser;

/**
 * Same steps as OffsetProgramLoader, but for a channel passed in directly.
 */
final class ApplyProgramRunnable implements Runnable {
    private final Channel program;
    final PlayerActivity activity;

    ApplyProgramRunnable(PlayerActivity activity, Channel program) {
        super();
        this.activity = activity;
        this.program = program;
    }

    @Override
    public final void run() {
        try {
            // A null program throws here and ends in the catch, which exits the player unless
            // enableFixMediaPlayer is set.
            activity.channelId = this.program.id;
            activity.channelName = this.program.name;
            activity.channelEpg = DorraRixApplication.getInstance()
                    .getDbHelper().getEpg(this.program.name);
            activity.epgParts = ProgramParser.parse(activity.channelEpg);
            activity.uiHandler.sendEmptyMessage(16401);
            if (TextUtils.isEmpty(this.program.streamCode)) {
                activity.playUrl = this.program.url;
                if (activity.playUrl == null) {
                    if (!activity.enableFixMediaPlayer) {
                        activity.exitPlayer();
                    }
                    return;
                }
                // The old player is released before the new URL is posted, unless
                // enableFixMediaPlayer is set.
                if (!activity.enableFixMediaPlayer) {
                    activity.releasePlayer();
                }
                activity.uiHandler.sendEmptyMessage(16393);
            } else {
                PlayerActivity.requestStreamCode(activity, this.program.streamCode);
            }
        } catch (Exception e) {
            e.toString();
            if (!activity.enableFixMediaPlayer) {
                activity.exitPlayer();
            }
        }
    }
}
