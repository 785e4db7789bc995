/*
 * Turns a view a full 360 degrees about the vertical axis through (centerX, centerY) over the
 * animation's run, ending where it started.
 */
package com.elnerio.android.lib.graphics.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view once around its vertical axis through the given centre, as a card flips.
 */
public final class FlipAnimation extends Animation {
    private final float centerX;
    private final float centerY;
    private final Camera camera = new Camera();

    public FlipAnimation(float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        camera.save();
        // interpolatedTime runs from 0 to 1, so 0.5 gives 180 degrees. save and restore stop turns
        // from adding up between frames.
        camera.rotateY(360 * interpolatedTime);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the centre to the origin before the rotation and back after it makes the turn
        // pivot on the given centre rather than on the view's top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
