/*
 * On click, hides the overlay, calls access$6500 with the opposite of the current flagEnabled
 * value, and then shows the overlay again.
 */
package com.cloud.widget;

import android.view.View;

final class FlagToggleClickListener implements View.OnClickListener {
    final PlayerOverlayView owner;

    FlagToggleClickListener(PlayerOverlayView playerOverlayView) {
        this.owner = playerOverlayView;
    }

    @Override
    public final void onClick(View view) {
        this.owner.hide();
        // The flag passed here is negated, so each click flips flagEnabled between true and false.
        PlayerOverlayView.access$6500(this.owner, !this.owner.flagEnabled);
        this.owner.show();
    }
}
