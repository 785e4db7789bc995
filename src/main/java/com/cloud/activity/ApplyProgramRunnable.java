/*
 * Loads one given channel into PlayerActivity. It copies the channel's id and name, looks up its
 * current EPG content in the application database, derives the surrounding schedule times and
 * posts message 16401 to the UI handler. After that it either asks for the stream code
 * asynchronously or exits the player when the channel has none. Any exception along the way also
 * exits the player unless enableFixMediaPlayer is set.
 */
package com.cloud.activity;

import android.text.TextUtils;

import com.cloud.global.DorraRixApplication;
import com.cloud.util.ProgramSchedule;
import com.dorrarix.sdk.bean.ChannelBean;

final class ApplyProgramRunnable implements Runnable {
    private final ChannelBean program;
    final PlayerActivity activity;

    ApplyProgramRunnable(PlayerActivity activity, ChannelBean program) {
        super();
        this.activity = activity;
        this.program = program;
    }

    @Override
    public final void run() {
        try {
            activity.channelId = this.program.getChannelId();
            activity.channelName = this.program.getName();
            activity.channelEpg = DorraRixApplication.getInstance()
                    .getDatabase().getCurrentEpgContent(this.program.getOfficalId());
            activity.epgParts = ProgramSchedule.getSurroundingTimes(activity.channelEpg);
            // The UI message goes out before the stream-code branch, so the channel details
            // refresh even when the player exits right after.
            activity.uiHandler.sendEmptyMessage(16401);
            // A channel has no URL of its own, so without a stream code there is nothing to play.
            if (TextUtils.isEmpty(this.program.getStid())) {
                if (!activity.enableFixMediaPlayer) {
                    activity.exitPlayer();
                }
            } else {
                activity.requestStreamCode(this.program.getStid());
            }
        } catch (Exception e) {
            e.toString();
            if (!activity.enableFixMediaPlayer) {
                activity.exitPlayer();
            }
        }
    }
}
