/*
 * A RelativeLayout that plays a vertical slide on show or hide when an animation has been set for
 * that direction. Each setter builds its TranslateAnimation once and keeps it for every later show
 * or hide. Type 1 slides along the top edge; any other type slides along the bottom edge.
 */
package com.dorrarix.ui.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * A panel that slides in when it shows and out when it hides: type 1 at the top edge, 2 at the
 * bottom edge.
 */
public class BaseAnimRelativeLayout extends BaseRelativeLayout {
    private Animation showAnimation;
    private Animation hideAnimation;

    public BaseAnimRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowAnimation(int type, long duration, Animation.AnimationListener listener) {
        showAnimation = slide(type, true, duration, listener);
    }

    public void setHideAnimation(int type, long duration, Animation.AnimationListener listener) {
        hideAnimation = slide(type, false, duration, listener);
    }

    public void show() {
        // Made visible before the animation starts so that the slide-in is drawn.
        setVisibility(VISIBLE);
        if (showAnimation != null) {
            startAnimation(showAnimation);
        }
    }

    public void hide() {
        if (hideAnimation != null) {
            startAnimation(hideAnimation);
        }
        setVisibility(GONE);
    }

    private static Animation slide(int type, boolean in, long duration, Animation.AnimationListener listener) {
        // Offsets are fractions of the panel's own height: -1 is one height up and 1 is one height
        // down. For example, type 1 showing moves from -1 to 0 and hiding moves from 0 to -1; type
        // 2 uses 1 instead of -1.
        float edge = type == 1 ? -1f : 1f;
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, in ? edge : 0, Animation.RELATIVE_TO_SELF, in ? 0 : edge);
        animation.setDuration(duration);
        animation.setAnimationListener(listener);
        return animation;
    }
}
