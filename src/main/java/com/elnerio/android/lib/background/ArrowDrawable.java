/*
 * Builds the arrow image used in list rows as a StateListDrawable. The rtl flag picks which pair
 * of arrow bitmaps is used. While the view is pressed it shows the hover bitmap, otherwise it
 * shows the plain one while enabled.
 */
package com.elnerio.android.lib.background;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.payment.ResourceUtil;

public final class ArrowDrawable extends StateListDrawable {

	public ArrowDrawable(boolean rtl) {

		BitmapDrawable arrowHover = null;
		BitmapDrawable arrowEnabled = null;
		if (rtl) {
			arrowHover = new BitmapDrawable(ResourceUtil.getBitmap(R.drawable.arrow_hover_right));
			arrowEnabled = new BitmapDrawable(ResourceUtil.getBitmap(R.drawable.arrow_right));
		} else {
			arrowHover = new BitmapDrawable(ResourceUtil.getBitmap(R.drawable.arrow_hover));
			arrowEnabled = new BitmapDrawable(ResourceUtil.getBitmap(R.drawable.arrow));
		}
		// Pressed is added before enabled because a StateListDrawable draws the first entry whose
		// states all match. There is no empty-state entry, so a view that is disabled and not
		// pressed matches nothing.
		addState(new int[] { android.R.attr.state_pressed }, arrowHover);
		addState(new int[] { android.R.attr.state_enabled }, arrowEnabled);
	}
}
