/*
 * Background task that moves PlayerActivity by a signed offset from the channel list's current
 * index, then updates the activity's channel fields and schedule, notifies the UI handler and
 * plays the new stream.
 */
package com.cloud.activity;

import com.cloud.global.DorraRixApplication;
import com.cloud.util.ProgramSchedule;
import com.dorrarix.sdk.bean.ChannelBean;
import com.dorrarix.sdk.utils.Logger;

final class PlayerChannelSwitcher implements Runnable {
    final PlayerActivity activity;
    private final int channelOffset;

    PlayerChannelSwitcher(PlayerActivity activity, int channelOffset) {
        super();

        this.activity = activity;
        this.channelOffset = channelOffset;
    }

    @Override
    public final void run() {
        try {
            // For example, offset +1 from index 4 asks for channel 5, and -1 asks for channel 3;
            // when getChannel returns null nothing changes and no error is reported.
            final ChannelBean channelBean = this.activity.channelList.getChannel(this.activity.channelList.getCurrentIndex() + this.channelOffset);
            if (channelBean != null) {
                this.activity.channelId = channelBean.getChannelId();
                this.activity.channelName = channelBean.getName();
                this.activity.programs = DorraRixApplication.getInstance().getDatabase().getPrograms(channelBean.getOfficalId());
                this.activity.programTimes = ProgramSchedule.getSurroundingTimes(this.activity.programs);
                this.activity.uiHandler.sendEmptyMessage(16401);
                this.activity.playStream(channelBean.getStid());
            }
        } catch (Exception e) {
            Logger.e("DorraRix/PlayerActivity", e.toString());
            // While the activity is closing, errors are only logged, so teardown failures never
            // trigger onChannelError.
            if (!this.activity.isClosing)
                this.activity.onChannelError();
        }
    }
}
