/*
 * Background task that makes a given channel current in PlayerActivity: it writes the channel id
 * and name into the activity, loads that channel's programs by official id, derives the
 * surrounding program times, and then starts its stream.
 */
package com.cloud.activity;

import com.cloud.global.DorraRixApplication;
import com.cloud.util.ProgramSchedule;
import com.dorrarix.sdk.bean.ChannelBean;
import com.dorrarix.sdk.utils.Logger;

final class PlayerChannelLoader implements Runnable {
    final PlayerActivity activity;
    private final ChannelBean channelBean;

    PlayerChannelLoader(final PlayerActivity activity, final ChannelBean channelBean) {
        super();

        this.activity = activity;
        this.channelBean = channelBean;
    }

    @Override
    public final void run() {
        try {
            this.activity.channelId = this.channelBean.getChannelId();
            this.activity.channelName = this.channelBean.getName();
            this.activity.programs = DorraRixApplication.getInstance().getDatabase().getPrograms(this.channelBean.getOfficalId());
            this.activity.programTimes = ProgramSchedule.getSurroundingTimes(this.activity.programs);
            // The UI message goes out before playStream, so the handler sees the new name and
            // schedule even if playback then fails; failures are reported only while the activity
            // is not closing.
            this.activity.uiHandler.sendEmptyMessage(16401);
            this.activity.playStream(this.channelBean.getStid());
        } catch (Exception e) {
            Logger.e("DorraRix/PlayerActivity", e.toString());

            if (!this.activity.isClosing)
                this.activity.onChannelError();
        }
    }
}
