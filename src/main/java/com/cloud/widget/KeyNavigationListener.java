package com.cloud.widget;

import android.view.KeyEvent;
import android.view.View;

final class KeyNavigationListener implements View.OnKeyListener {
    final PlayerOverlay owner;

    KeyNavigationListener(PlayerOverlay overlay) {
        this.owner = overlay;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the first ACTION_DOWN moves to the previous or next group. Repeats and key-up
        // return false, so other handlers get them.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && (event.getRepeatCount() == 0) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            this.owner.channelList.setGroupIndex(this.owner.channelList.getGroupIndex() - 1);
            this.owner.updateChannelTitle();
            return true;
        }
        if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && (event.getRepeatCount() == 0) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            this.owner.channelList.setGroupIndex(this.owner.channelList.getGroupIndex() + 1);
            this.owner.updateChannelTitle();
            return true;
        }
        return false;
    }
}
