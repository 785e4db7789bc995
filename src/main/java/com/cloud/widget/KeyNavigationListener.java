package com.cloud.widget;

import android.view.KeyEvent;
import android.view.View;

final class KeyNavigationListener implements View.OnKeyListener {
    final PlayerOverlayView owner;

    KeyNavigationListener(PlayerOverlayView playerOverlayView) {
        this.owner = playerOverlayView;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key codes 21 and 22 are DPAD left and right. Only the first ACTION_DOWN moves the
        // selection one step. Repeats and key-up return false, so other handlers get them.
        if ((keyCode == 21) && (event.getRepeatCount() == 0) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            this.owner.channelAdapter.setSelection(this.owner.channelAdapter.getSelection() - 1);
            this.owner.updateChannelList();
            return true;
        }
        if ((keyCode == 22) && (event.getRepeatCount() == 0) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            this.owner.channelAdapter.setSelection(this.owner.channelAdapter.getSelection() + 1);
            this.owner.updateChannelList();
            return true;
        }
        return false;
    }
}
