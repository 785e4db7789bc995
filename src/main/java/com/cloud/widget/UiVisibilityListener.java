/*
 * Schedules handler message 3 for 3000 ms later whenever the system UI reports that the navigation
 * bar is visible again.
 */
package com.cloud.widget;

import android.view.View;

final class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final PlayerOverlay owner;

    UiVisibilityListener(PlayerOverlay overlay) {
        this.owner = overlay;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // A zero bit here means the navigation bar is showing. Earlier pending copies of message 3
        // are not removed, so several can be waiting at once.
        if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            this.owner.handler.sendEmptyMessageDelayed(3, 3000L);
        }
    }
}
