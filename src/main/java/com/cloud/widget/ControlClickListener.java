/*
 * Handles the play/pause control by showing the overlay and then toggling playback on the player.
 */
package com.cloud.widget;

import android.view.View;

final class ControlClickListener implements View.OnClickListener {
    final PlayerOverlayView owner;

    ControlClickListener(PlayerOverlayView playerOverlayView) {
        this.owner = playerOverlayView;
    }

    @Override
    public final void onClick(View v) {
        // This check happens before the toggle, so it sees the state from before the click.
        // Pausing a playing stream shows the overlay with 120000; in every other case show() uses
        // its defaults.
        if (this.owner.player.isPlaying()) {
            this.owner.show(120000);
        }else{
            this.owner.show();
        }
        this.owner.togglePlayPause();
    }
}
