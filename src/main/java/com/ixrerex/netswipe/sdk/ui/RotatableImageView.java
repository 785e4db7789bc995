/*
 * Draws an image rotated about the view centre by the angle stored through setRotationDegrees; the
 * rotation does not change the measured layout size.
 */
package com.ixrerex.netswipe.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

public class RotatableImageView extends ImageView{
	private int rotation = 0;
	
	public RotatableImageView(Context context){
		super(context);
	}
	
	public final void setRotationDegrees(int degrees){
		rotation = degrees;
		invalidate();
    }

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.rotate(rotation, getWidth() / 2, getHeight() / 2);
		super.onDraw(canvas);
	}
}
