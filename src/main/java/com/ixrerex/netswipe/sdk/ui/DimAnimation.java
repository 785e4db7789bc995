/*
 * Fades a DimOverlayView from one dim level to another by passing the interpolated level to
 * setDimLevel(float) on each frame; it changes neither bounds nor the transformation matrix.
 */
package com.ixrerex.netswipe.sdk.ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class DimAnimation extends Animation {
    final DimOverlayView owner ;
    private float from;
    private float to;


    public DimAnimation(final DimOverlayView owner, float from, float to) {
        super() ;
        this.owner = owner ;

        this.from = from;
        this.to = to;

        // The duration is read once here, so later changes to animationDuration affect only
        // animations created afterwards.
        this.setDuration(DimOverlayView.animationDuration);
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear blend: from 0.25 to 0.75 at interpolatedTime 0.5 gives 0.5.
        float percentage = from + (to - from) * interpolatedTime;

        this.owner.self.setDimLevel(percentage);
    }

    @Override
    public final boolean willChangeBounds() {
        return false;
    }

    @Override
    public final boolean willChangeTransformationMatrix() {
        return false;
    }

}
