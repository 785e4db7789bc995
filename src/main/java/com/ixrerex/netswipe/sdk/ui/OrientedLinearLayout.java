/*
 * Adapts a LinearLayout to a rotation of 0, 90, 180 or 270 degrees. On quarter turns it swaps
 * width, height and orientation, and when the reading direction flips it reverses the child order.
 * The last angle is kept in rotation, so each call works from the previous state.
 */
package com.ixrerex.netswipe.sdk.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class OrientedLinearLayout extends LinearLayout{
	private int rotation = 0;
	
	public OrientedLinearLayout(Context context){
		super(context);
	}
	
	private static boolean isExplicitSize(int number){
		return (number != LayoutParams.WRAP_CONTENT && number != LayoutParams.MATCH_PARENT);
	}

	public final void rotateTo(int degrees){
		// Only a change of 90 or 270 degrees swaps the axes; for example, going from 0 to 180
		// keeps the layout's shape.
		if (Math.abs(degrees - rotation) == 90 || Math.abs(degrees - rotation) == 270){
			ViewGroup.LayoutParams lp = getLayoutParams();
			
			// Explicit sizes are swapped as they are; WRAP_CONTENT or MATCH_PARENT is replaced by
			// the current measured size, which is 0 before the first layout.
			int oldWidth = isExplicitSize(lp.height) ? lp.height : getHeight();
			int oldHeight = isExplicitSize(lp.width) ? lp.width : getWidth();
			
			lp.height = oldHeight;
			lp.width = oldWidth;
			
		    // Returning to 0 with both sizes at 0 restores wrap_content.
		    if(lp.height == 0 && lp.width == 0 && degrees == 0) {
                lp.height = LayoutParams.WRAP_CONTENT;
                lp.width = LayoutParams.WRAP_CONTENT;
            }

			setLayoutParams(lp);
			setGravity(getOrientation() == LinearLayout.VERTICAL ? Gravity.CENTER_VERTICAL : Gravity.CENTER_HORIZONTAL);
			setOrientation(getOrientation() == LinearLayout.VERTICAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		}
		
		if((degrees == 90 && (rotation == 0 || rotation == 270)) ||
				(rotation == 90 && (degrees == 0 || degrees == 270)) ||
				(degrees == 180 && (rotation == 0 || rotation == 270)) ||
				(rotation == 180 && (degrees == 0 || degrees == 270))){
			// Moving child 0 to position i, for i from the last index down to 1, reverses the
			// children: A,B,C becomes B,C,A and then C,B,A.
			for(int i = getChildCount() - 1; i > 0; i--){
				View temp = getChildAt(0);
				removeViewAt(0);
				addView(temp, i);
			}
		}
		
		rotation = degrees;
		invalidate();
    }
}
