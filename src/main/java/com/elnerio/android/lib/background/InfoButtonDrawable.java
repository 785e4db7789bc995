/*
 * Builds the info button background from two bitmaps. It shows the pressed bitmap while the view
 * is pressed, and otherwise the plain bitmap while the view is enabled.
 */
package com.elnerio.android.lib.background;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.payment.ResourceUtil;

public final class InfoButtonDrawable extends StateListDrawable {
	public InfoButtonDrawable() {
		BitmapDrawable infoHover = new BitmapDrawable(ResourceUtil.getBitmap(R.drawable.info_pressed));

		BitmapDrawable infoEnabled = new BitmapDrawable(ResourceUtil.getBitmap(R.drawable.info));
		// The first matching entry wins, so pressed must come before enabled. No entry covers a
		// view that is disabled and not pressed.
		addState(new int[] { android.R.attr.state_pressed }, infoHover);
		addState(new int[] { android.R.attr.state_enabled }, infoEnabled);
	}
}
