package com.cloud.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * Runs when the hide animation of the controls finishes.
 */
final class ControlsHideAnimationListener implements Animation.AnimationListener {
    final PlayerOverlayView owner;

    ControlsHideAnimationListener(PlayerOverlayView playerOverlayView) {
        this.owner = playerOverlayView;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.owner.controlsView.setVisibility(View.GONE);
        PlayerOverlayView.access$7100(this.owner);
        // Pending message 3 is removed before posting, so only one stays queued, due 3000 ms from
        // now.
        this.owner.handler.removeMessages(3);
        this.owner.handler.sendEmptyMessageDelayed(3, 3000L);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationStart(Animation animation) {}
}
