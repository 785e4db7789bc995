/*
 * Handles the end of the controller hide animation. It sets the controller view to GONE, calls
 * setButtonBrightness(false), and schedules handler message 3 to fire again after 3000 ms.
 */
package com.cloud.widget;

import android.view.View;
import android.view.animation.Animation;

final class ControlsHideAnimationListener implements Animation.AnimationListener {
    final PlayerOverlay owner;

    ControlsHideAnimationListener(PlayerOverlay overlay) {
        this.owner = overlay;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.owner.controllerView.setVisibility(View.GONE);
        this.owner.setButtonBrightness(false);
        // Pending copies of message 3 are removed before the new one is queued. Only one is left
        // waiting, and its 3000 ms count starts at the end of the animation.
        this.owner.handler.removeMessages(3);
        this.owner.handler.sendEmptyMessageDelayed(3, 3000L);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationStart(Animation animation) {}
}
