/*
 * Runnable held by ChannelActivity that, when run, asks the application database to load the
 * favorite channels; it reads nothing from the activity.
 */
package com.cloud.activity;

import com.cloud.global.DorraRixApplication;

final class ChannelStarter implements Runnable {

    final ChannelActivity activity;

    ChannelStarter(ChannelActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public final void run() {
        DorraRixApplication.getInstance().getDatabase().loadFavoriteChannels();
    }

}
