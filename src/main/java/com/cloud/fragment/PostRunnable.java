package com.cloud.fragment;

import com.cloud.global.DorraRixApplication;

/**
 * When run, passes the application's currentChannel to PostFragment.onLoaded; the field is read at
 * run time, not when the runnable is built.
 */
final class PostRunnable implements Runnable {
    private final PostFragment fragment;

    PostRunnable(PostFragment postfragment) {
        fragment = postfragment;
    }

    @Override
    public final void run() {
        fragment.onLoaded(DorraRixApplication.getInstance().currentChannel);
    }
}
