/*
 * Draws a thin gray horizontal rule using a LinearLayout whose background color is the line
 * itself. The margin flag insets both ends by DimensionHelper.dp(10).
 */
package com.elnerio.android.lib.background;

import android.content.Context;
import android.widget.LinearLayout;

import com.elnerio.android.lib.payment.DimensionHelper;

public final class SeparatorLayout extends LinearLayout {

	public SeparatorLayout(Context context, boolean margin) {
		super(context);

		this.setBackgroundColor(0xff656565);

		// one pixel high line spanning the parent's width
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 1);
		if (margin) {
			params.setMargins(DimensionHelper.dp(10), 0, DimensionHelper.dp(10), 0);
		}
		setLayoutParams(params);
	}
}
