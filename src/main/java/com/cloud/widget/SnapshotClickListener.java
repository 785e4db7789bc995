/*
 * On click, keeps the controls up for 3 s and calls stop on the player, with the snapshot button
 * disabled for that call.
 */
package com.cloud.widget;

import android.view.View;

final class SnapshotClickListener implements View.OnClickListener {
    final PlayerOverlay controller;

    SnapshotClickListener(PlayerOverlay controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(final View view) {
        controller.showForTimeout(3000);
        controller.snapshotButton.setEnabled(false);
        controller.playerControl.stop();
        controller.snapshotButton.setEnabled(true);
    }
}
