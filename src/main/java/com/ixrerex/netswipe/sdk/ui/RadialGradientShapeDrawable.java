/*
 * Fills its shape with a light-grey radial gradient and outlines it in white at the given stroke
 * width, resizing the shape to the canvas clip bounds on every draw. The Paint passed in by
 * ShapeDrawable is not used; this drawable owns both of its paints.
 */
package com.ixrerex.netswipe.sdk.ui;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

public final class RadialGradientShapeDrawable extends ShapeDrawable {
	    private final Paint fillpaint;
	    private final Paint strokepaint;
	    private int strokeWidth;

	    public RadialGradientShapeDrawable(Shape s, int strokeWidth){
	        super(s);

	        fillpaint= new Paint();
	        strokepaint= new Paint(fillpaint);

	        strokepaint.setStyle(Paint.Style.STROKE);
	        strokepaint.setStrokeWidth(strokeWidth);
	        strokepaint.setColor(0xffffffff); 
	        
	        this.strokeWidth = strokeWidth;
	    }

	    @Override
	    protected final void onDraw(final Shape s, final Canvas c, final Paint p) {
	    	// The clip's right and bottom edges serve as width and height, so the clip is taken to
	    	// start at the origin.
	    	s.resize(c.getClipBounds().right, c.getClipBounds().bottom);
	        // The gradient is centred in the clip, with a radius of half its height.
	        RadialGradient gradient = new RadialGradient(c.getClipBounds().right / 2,  c.getClipBounds().bottom / 2, c.getClipBounds().bottom / 2,
	        	     0xfff5f2f2, 0xffd1cfcf, Shader.TileMode.CLAMP); 
	        
	        fillpaint.setDither(true);
	        fillpaint.setShader(gradient);

	        s.draw(c, fillpaint);
	        
	        Matrix m = new Matrix();
	        // Maps the full area onto one inset by half the stroke on each side, so the centred
	        // stroke stays inside the bounds. For example, a width of 4 insets 2 px; integer
	        // division makes a width of 5 inset 2 px as well.
	        m.setRectToRect(new RectF(0, 0, c.getClipBounds().right, c.getClipBounds().bottom), new RectF(strokeWidth / 2, strokeWidth / 2, c.getClipBounds().right - (strokeWidth / 2), c.getClipBounds().bottom - (strokeWidth / 2)), Matrix.ScaleToFit.FILL);
	        c.concat(m);
	        s.draw(c, strokepaint);
	    }       
}
