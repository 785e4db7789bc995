/*
 * Draws a translucent black layer over everything except a hole around an anchor view, built from
 * four rectangles above, left of, right of and below the anchor. setDimLevel either sets the alpha
 * directly or starts a DimAnimation, which calls setDimLevel(float) on every frame. Nothing is
 * drawn until setAnchor supplies the anchor and fresh rectangles.
 */
package com.ixrerex.netswipe.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public final class DimOverlayView extends View {

    /**
     * Pixel insets that shrink the hole inside the anchor's edges: 10 at top and bottom, 11 at
     * left and right.
     */
    private static int insetY = 10;
    private static int insetX = 11;

    private View anchor;

    private Paint dimPaint;

    private float alpha;
    private DimAnimation animation;

    DimOverlayView self = this;

    private RectF topRect;
    private RectF leftRect;
    private RectF rightRect;
    private RectF bottomRect;

    /**
     * Fade length in milliseconds, read by DimAnimation when it is created.
     */
    static int animationDuration = 1000;

    public DimOverlayView(Context context) {
        super(context);

        if (animation != null) {
            animation.cancel();
        }

        // Starts at 25% black: alpha 0.25 gives a paint alpha of (int)(0.25 * 255) = 63.
        setDimLevel(0.25f, false);

    }


    public final void setDimLevel(float alpha) {
        setDimLevel(alpha, false);
    }

    public final void setDimLevel(float alpha, boolean animate) {

        if (animate) {
            // Animates from the current level, not from a fixed start value.
            animation = new DimAnimation(this, this.alpha, alpha);
            self.startAnimation(animation);
        } else {
            this.alpha = alpha;
            dimPaint = new Paint();
            dimPaint.setARGB((int) (alpha * 255), 0, 0, 0);
            this.invalidate();
        }
    }

    public final void setAnchor(View anchor) {
        this.anchor = anchor;
        topRect = new RectF();
        leftRect = new RectF();
        rightRect = new RectF();
        bottomRect = new RectF();
        this.invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        if (topRect != null && leftRect != null && rightRect != null && bottomRect != null) {
            // The rectangles are computed only while all four are empty, so after the first draw
            // they keep their values until setAnchor creates new empty ones; moving the anchor
            // alone does not move the hole.
            if (topRect.isEmpty() && leftRect.isEmpty() && rightRect.isEmpty() && bottomRect.isEmpty()) {
                int w = canvas.getWidth();
                int h = canvas.getHeight();

                // Example: an anchor at left 100, top 200, size 400 x 300 gives a hole from (111,
                // 210) to (489, 490). getLeft and getTop are relative to the anchor's parent, so
                // the hole lines up when this view shares that parent's coordinates.
                int left = anchor.getLeft() + insetX;
                int top = anchor.getTop() + insetY;
                int width = anchor.getWidth() - 2 * insetX;
                int height = anchor.getHeight() - 2 * insetY;
                int bottom = top + height;
                int right = left + width;

                topRect.set(0, 0, w, top);
                leftRect.set(0, top, left, bottom);
                rightRect.set(right, top, w, bottom);
                bottomRect.set(0, bottom, w, h);

            }

            canvas.drawRect(topRect, this.dimPaint);
            canvas.drawRect(leftRect, this.dimPaint);
            canvas.drawRect(rightRect, this.dimPaint);
            canvas.drawRect(bottomRect, this.dimPaint);

        }

    }

}
