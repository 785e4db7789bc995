/*
 * Turns player touch gestures into overlay and player actions. onScrollStart records the starting
 * brightness and volume, and the edge-swipe handlers add each swipe's factor to those values. So a
 * scroll must begin with onScrollStart, or the swipes work from old starting values. Taps show or
 * hide the overlay or pause playback. Scale gestures either zoom and report the percentage or go
 * back to the default video layout. onTouchUp hides the gesture info view.
 */
package com.cloud.widget;

import com.cloud.player.GestureCallback;
import com.cloud.tv.R;

final class PlayerGestureCallback implements GestureCallback {
    final PlayerOverlayView owner;

    PlayerGestureCallback(PlayerOverlayView playerOverlayView) {
        this.owner = playerOverlayView;
    }

    @Override
    public final void onDoubleTap2() {
        PlayerOverlayView.access$6400(this.owner);
    }

    @Override
    public final void onLeftEdgeSwipe(float factor) {
        // The new brightness is the level saved at scroll start plus the swipe factor. For
        // example, a start of 0.5 and a factor of 0.2 give 0.7.
        PlayerOverlayView.access$6900(this.owner, this.owner.startBrightness + factor); //Set brightness
        // The window's brightness is read back after the set above, so the value passed on is the
        // one the window ended up with, not the raw sum.
        PlayerOverlayView.access$6200(this.owner, this.owner.activity.getWindow().getAttributes().screenBrightness);
    }

    @Override
    public final void onLongPress2() {
        this.owner.togglePlayPause();
    }

    @Override
    public final void onRightEdgeSwipe(float factor) {
        // The swipe factor is scaled by the maximum volume, truncated, and added to the start
        // volume. For example, maxVolume 15 and factor 0.2 give 3, and with startVolume 5 the
        // result is 8. A negative factor lowers the volume.
        int volume = (int) (this.owner.maxVolume * factor) + this.owner.startVolume;
        PlayerOverlayView.access$6800(this.owner, volume); 
    }

    @Override
    public final void onScaleState(float scaleFactor, int state) {
        // State 0 restores the 100% size icon and the default video layout, and state 1 zooms. Any
        // other state is ignored.
        switch (state) {
        case 0:
        {
            PlayerOverlayView.access$5000(this.owner);
            this.owner.screenSizeButton.setImageResource(R.drawable.mediacontroller_sreen_size_100);
            this.owner.player.setVideoLayout(this.owner.defaultVideoLayout);
            break;
        }
        case 1:{
        	float scale = this.owner.player.zoom(scaleFactor);
            // The zoom result is turned into a whole percentage, so 1.25 becomes "125%". It is
            // passed on with 500.
            PlayerOverlayView.access$6100(this.owner, new StringBuilder(String.valueOf((int) (scale * 100.0f))).append("%")
                    .toString(), 500L);
        	break;
        }
        }
    }

    @Override
    public final void onScrollStart() {
        this.owner.startBrightness = this.owner.activity.getWindow().getAttributes().screenBrightness;
        this.owner.startVolume = this.owner.audioManager.getStreamVolume(3);
        // A window brightness of zero or below is replaced by 0.5, so swipes start from mid level.
        // A window that has no brightness override reports a negative value.
        if (this.owner.startBrightness <= 0.0f) {
            this.owner.startBrightness = 0.5f;
        }
        // After the check above, this applies only to values between 0 and 0.01, and it raises
        // them to 0.01.
        if (this.owner.startBrightness < 0.01f) {
            this.owner.startBrightness = 0.01f;
        }
        if (this.owner.startVolume < 0) {
            this.owner.startVolume = 0;
        }
    }

    @Override
    public final void onSingleTap() {
        if (this.owner.showing) {
            this.owner.hide();
        } else {
            this.owner.show();
        }
        // The buffering view is hidden on a tap only when buffering has reached 100 percent, so a
        // tap does not hide it while data is still loading.
        if (this.owner.player.getBufferPercentage() >= 100) {
            this.owner.player.hideBufferingView();
        }
    }

    @Override
    public final void onTouchUp() {
        this.owner.gestureInfoView.setVisibility(8);
    }
}
