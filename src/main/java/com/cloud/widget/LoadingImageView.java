package com.cloud.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A channel logo of the grid; the selected one is marked with a frame while it is "loading".
 */
public class LoadingImageView extends ImageView {
    private final Paint framePaint = new Paint();
    private boolean loading;

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(6);
        framePaint.setColor(Color.rgb(255, 193, 7));
    }

    /**
     * The frame of the selected logo (its "loading" mark).
     */
    public boolean isShowBorder() {
        return loading;
    }

    public void setShowBorder(boolean showBorder) {
        setLoading(showBorder);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (loading) {
            canvas.drawRect(3, 3, getWidth() - 3, getHeight() - 3, framePaint);
        }
    }
}
