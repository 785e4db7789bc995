package com.ixrerex.netswipe.sdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.SurfaceView;

public final class BitmapSurfaceView extends SurfaceView {
    Bitmap bitmap;
    Matrix matrix;

    public BitmapSurfaceView(Context context) {
        super(context);
    }

    /**
     * Clears the surface view and invalidates it
     */
    public final void clear() {
        if (this.bitmap != null) {
            // clear recycles the bitmap. A bitmap handed to setBitmap must not be used by the
            // caller after clear.
            this.bitmap.recycle();
            this.bitmap = null;
        }

        this.matrix = null;
        this.invalidate();
    }

    /**
     * Sets the drawable bitmap for this surface view
     *
     * @param bitmap A valid bitmap to be drawn onto the surface view
     * @param matrix A valid matrix to transform the bitmap
     */
    public final void setBitmap(Bitmap bitmap, Matrix matrix) {
        // Replaces the previous bitmap without recycling it.
        this.bitmap = bitmap;
        this.matrix = matrix;
        this.invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // Once cleared, drawing falls back to the SurfaceView default.
        if (this.bitmap != null) canvas.drawBitmap(this.bitmap, this.matrix, null);
        else
            super.onDraw(canvas);
    }
}
