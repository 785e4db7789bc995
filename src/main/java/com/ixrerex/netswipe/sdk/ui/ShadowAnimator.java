/*
 * Draws a coloured, blurred silhouette of a bitmap and pulses it with alpha fades. The constructor
 * shows a copy of the source in targetView and builds both 350 ms fades. setShadowColor paints the
 * silhouette into animatedView, and start plays fadeIn, after which ShadowAnimationListener chains
 * fadeOut until repeatCount reaches repeatLimit. stop ends the cycle and clears the silhouette.
 */
package com.ixrerex.netswipe.sdk.ui;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

public final class ShadowAnimator
{

    /**
     * With padding 0 the copies have the source's size and offset is 0. A larger padding grows
     * each copy and centres the source by offset.
     */
    private int padding;
    private int offset;
    private int blurRadius;
    RotatableImageView animatedView;
    AlphaAnimation fadeIn;
    AlphaAnimation fadeOut;
    private Bitmap sourceBitmap;
    private ImageView targetView;
    private Paint paint;
    /**
     * Shared with ShadowAnimationListener, which increments it after each fade-in.
     */
    int repeatCount;
    static int repeatLimit;
    
    public ShadowAnimator(Bitmap bitmap, ImageView targetView, RotatableImageView animatedView, float scale)
    {
        padding = 0;
        offset = padding / 2;
        blurRadius = 24;
        repeatCount = 0;
        sourceBitmap = bitmap;
        this.targetView = targetView;
        this.animatedView = animatedView;
        paint = new Paint();
        // The blur radius scales with scale. For example, scale 2 gives 24 * 2 + 0.5 = 48.5.
        paint.setMaskFilter(new BlurMaskFilter((float)blurRadius * scale + 0.5F, android.graphics.BlurMaskFilter.Blur.SOLID));
        bitmap = Bitmap.createBitmap(sourceBitmap.getWidth() + padding, padding + sourceBitmap.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        (new Canvas(bitmap)).drawBitmap(sourceBitmap, offset, offset, null);
        targetView.setImageBitmap(bitmap);
        fadeIn = new AlphaAnimation(0.0F, 1.0F);
        fadeOut = new AlphaAnimation(1.0F, 0.0F);
        fadeIn.setDuration(350L);
        fadeOut.setDuration(350L);
        fadeIn.setAnimationListener(new ShadowAnimationListener(this));
        fadeOut.setAnimationListener(new RotationAnimationListener(this));
    }

    public final void stop()
    {
        // Set before cancelling, so any end callback that follows pushes the count past
        // repeatLimit and starts no further fadeOut.
        repeatCount = repeatLimit;
        fadeIn.cancel();
        fadeOut.cancel();
        animatedView.clearAnimation();
        animatedView.setImageBitmap(null);
    }

    public final void setShadowColor(int i)
    {
        paint.setColor(i);
        Bitmap bitmap = Bitmap.createBitmap(sourceBitmap.getWidth() + padding, padding + sourceBitmap.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0);
        (new Canvas(bitmap)).drawBitmap(sourceBitmap.extractAlpha(), offset, offset, paint);
        animatedView.setImageBitmap(bitmap);
        animatedView.setVisibility(View.INVISIBLE);
    }

    public final void start()
    {
        // Resetting the count gives a restarted pulse the full run of fade-ins again.
        repeatCount = 0;
        animatedView.startAnimation(fadeIn);
    }

    static 
    {
        repeatLimit = 10;
    }
}
