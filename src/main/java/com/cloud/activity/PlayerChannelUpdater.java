/*
 * Background task that swaps the activity's current channel id and name, posts message 16401 to
 * its UI handler and restarts the p2p service; it neither reloads programs nor calls playStream,
 * and failures only print a stack trace.
 */
package com.cloud.activity;

import com.dorrarix.sdk.bean.ChannelBean;

final class PlayerChannelUpdater implements Runnable {
    final PlayerActivity activity;
    private final ChannelBean channelBean;

    PlayerChannelUpdater(PlayerActivity activity, ChannelBean channelBean) {
        super();

        this.activity = activity;
        this.channelBean = channelBean;
    }

    @Override
    public final void run() {
        try {
            this.activity.channelId = this.channelBean.getChannelId();
            this.activity.channelName = this.channelBean.getName();
            this.activity.uiHandler.sendEmptyMessage(16401);
            this.activity.p2pService.reStartService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
