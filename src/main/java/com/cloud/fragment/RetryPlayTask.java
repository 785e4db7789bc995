package com.cloud.fragment;

import com.cloud.activity.ChannelActivity;
import com.cloud.util.PlayerLauncher;
import com.cloud.global.DorraRixApplication;
import com.dorrarix.sdk.DorraRixCore;

/**
 * Used for retry play a channel.
 *
 */
final class RetryPlayTask implements Runnable {

    /**
     * Instantiates a new retry play task.
     *
     * @param streamResponseHandler the stream response handler
     */
    RetryPlayTask(final StreamResponseHandler streamResponseHandler) {
        this.handler = streamResponseHandler;
    }

    /** The handler. */
    final StreamResponseHandler handler;

    @Override
    public final void run() {
        // streamUrl and newLib are read from the fragment when this runs, not when it was
        // scheduled. A newer response in the meantime changes what plays. The state value 1 and
        // the launch match the direct branch in StreamResponseHandler.
        PlayStateHelper.setState((ChannelActivity) handler.fragment.getActivity(), 1);
        PlayerLauncher.play(handler.fragment.getActivity(), DorraRixCore.getSteamLocalUrl(
                handler.fragment.streamUrl, DorraRixApplication.getInstance().getDeviceCode(),
                handler.fragment.newLib), handler.fragment.playOptions);
    }
}
