/*
 * Draws a single line of text rotated by 0, 90, 180 or 270 degrees, and measures itself so that a
 * quarter-turned label swaps its width and height. onMeasure computes the text bounds and ascent,
 * and onDraw uses them to translate and rotate the canvas. Setters that change the size call
 * requestLayout, so these values are refreshed before the next draw.
 */
package com.ixrerex.netswipe.sdk.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

public class RotatedTextView extends View{
	private TextPaint paint;
	private String text;
	private Rect textBounds = new Rect();
	private int rotation = 0;
	private int textAscent;
	
	public RotatedTextView(Context context){
		super(context);
		
		paint = new TextPaint();
	    paint.setAntiAlias(true);
	    paint.setTextSize(15);
	    paint.setColor(0xFF000000);
	    // Centre alignment makes drawText's x the middle of the text, which is why the offsets
	    // below add half the text width.
	    paint.setTextAlign(Paint.Align.CENTER);
	    setPadding(3, 3, 3, 3);
	}
	
	/**
	 * The argument is treated as sp despite its name, so 20 becomes 20 sp scaled by display
	 * density and font scale.
	 */
	public final void setTextSize(float pixels) {
		final Context context = getContext();
		Resources r;
		if (context == null)
			r = Resources.getSystem();
		else
			r = context.getResources();
		float value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, pixels, r.getDisplayMetrics());
	    paint.setTextSize(value);
	    requestLayout();
	    invalidate();
	}
	
	public final void setTextColor(final int color) {
		paint.setColor(color);
		invalidate();
	}
	
	public final void setTypeface(final Typeface tf) {
	    paint.setTypeface(tf);
	    invalidate();
	}
	
	public final void setText(final String text) {
	    this.text = text;
	    requestLayout();
	    invalidate();
	}
	
	/**
	 * Drawing changes at once; the measured size, which depends on rotation, updates on the next
	 * layout pass.
	 */
	public final void setTextRotation(final int degrees){
		rotation = degrees;
		invalidate();
	}
	
	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		float x1 = 0;
		float x2 = 0;
		float y1 = 0;
		float y2 = 0;
		
		// x2/y1 give the canvas offset, x1/y2 the text origin after rotating
		switch (rotation){
		case 0:
			x1 = 0;
			// Ascent is negative, so the baseline sits below the top padding by the ascent's size;
			// with padding 3 and ascent -15, the baseline is at 18.
			y1 = getPaddingLeft() - textAscent;
			x2 = getPaddingTop() + (textBounds.width() / 2.0f);
			y2 = 0;
			break;
		case 90:
			x1 = 0;
			y1 = (textBounds.width() / 2.0f) + getPaddingLeft();
			x2 = getPaddingTop();
			y2 = 0;
			break;
		case 180:
			x1 = getPaddingLeft() + getPaddingRight() + textBounds.width() - getMeasuredWidth();
			y1 = getPaddingLeft();
			x2 = getPaddingTop() + (textBounds.width() / 2.0f);
			y2 = 0;
			break;
		case 270:
			x1 = getPaddingLeft() + getPaddingRight() + textBounds.width() - getMeasuredHeight();
			y1 = getPaddingLeft() + (textBounds.width() / 2.0f);
			x2 = getPaddingTop() - textAscent;
			y2 = 0;
			break;
		}
		
		// Translating first and then rotating about that point puts x1 and y2 in the rotated
		// frame.
		canvas.translate(x2, y1);
		canvas.rotate(rotation);
		canvas.drawText(text, x1, y2, paint);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    // text must be set before the first measure, since its bounds are read here.
	    paint.getTextBounds(text, 0, text.length(), textBounds);
	    
	    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
	    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
	    // The width comes from the text whenever the mode is not EXACTLY, and always at 90 or 270;
	    // a rotated label uses the text height as its width, and AT_MOST caps the result.
	    if (widthMode != MeasureSpec.EXACTLY || (rotation != 0 && rotation != 180) ){
		    int w;
		    if(rotation == 90 || rotation == 270) {
		    	w = textBounds.height() + getPaddingLeft() + getPaddingRight();
		    } else {
		      w = textBounds.width() + getPaddingLeft() + getPaddingRight();
		    }
		    if(widthMode == MeasureSpec.AT_MOST) {
		      w = Math.min(w, widthSize);
		    }
		  	widthSize = w;
	    }
	        
	    int hightMode = MeasureSpec.getMode(heightMeasureSpec);
	    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
	    // Cached for onDraw; measured upward from the baseline, so it is negative.
	    textAscent = (int)paint.ascent();
	    // When rotated, the height uses the text width. Example: text bounds 80x20 with padding 3
	    // at 90 degrees give a width of 26 and a height of 86.
	    if (hightMode != MeasureSpec.EXACTLY || (rotation != 0 && rotation != 180) ) {
		    int h;
		    if(rotation == 90 || rotation == 270) {
		    	h = textBounds.width() + getPaddingTop() + getPaddingBottom();
		    } else {
		      h = textBounds.height() + getPaddingTop() + getPaddingBottom();
		    }

		    if(hightMode == MeasureSpec.AT_MOST) {
		      h = Math.min(h, heightSize);
		    }

		    heightSize = h;
	    }
	      
	    setMeasuredDimension(widthSize, heightSize);
	}
}
