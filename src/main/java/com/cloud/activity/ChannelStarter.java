package com.cloud.activity;

final class ChannelStarter implements Runnable {

    final ChannelActivity activity;

    ChannelStarter(ChannelActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public final void run() {
        ChannelActivity.getChannelsByLocal();
    }

}
