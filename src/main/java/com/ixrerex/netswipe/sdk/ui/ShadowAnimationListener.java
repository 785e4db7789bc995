/*
 * Counts finished fade-ins for a ShadowAnimator and starts its fade-out after each one until the
 * repeat limit is reached.
 */
package com.ixrerex.netswipe.sdk.ui;

import android.view.animation.Animation;

final class ShadowAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

    final ShadowAnimator owner;

    ShadowAnimationListener(ShadowAnimator shadowanimator)
    {
        owner = shadowanimator;
    }

    public final void onAnimationEnd(Animation animation)
    {
        owner.repeatCount = owner.repeatCount + 1;
        // Starting from 0, the first nine fade-in ends start fadeOut. The tenth brings the count
        // to 10 and starts nothing.
        if(owner.repeatCount < ShadowAnimator.repeatLimit)
            owner.animatedView.startAnimation(owner.fadeOut);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }
}
