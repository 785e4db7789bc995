/*
 * Builds a rounded-rectangle gradient button background with a pressed, an enabled and a fallback
 * look. It is put together the same way as BlueButtonDrawable, with its own pressed and enabled
 * colors. Its fallback gradient uses the same color pair as BlueButtonDrawable's.
 */
package com.elnerio.android.lib.background;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.StateListDrawable;

import com.elnerio.android.lib.payment.DimensionHelper;

public final class GrayButtonDrawable extends StateListDrawable {
	public GrayButtonDrawable() {

		super();

		// The field initializer for pressedDrawable runs right after super(), so the object
		// already exists and only needs its shape and radius here.
		pressedDrawable.setShape(GradientDrawable.RECTANGLE);

		pressedDrawable.setCornerRadius(DimensionHelper.dp(5));

		enabledDrawable = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { 0xff8ac801, 0xff4c6d01 });

		enabledDrawable.setShape(GradientDrawable.RECTANGLE);

		enabledDrawable.setCornerRadius(DimensionHelper.dp(5));

		defaultDrawable = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { 0x608ac801, 0x604c6d01 });

		defaultDrawable.setShape(GradientDrawable.RECTANGLE);

		defaultDrawable.setCornerRadius(DimensionHelper.dp(5));

		addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
		addState(new int[] { android.R.attr.state_enabled }, enabledDrawable);
		// This catch-all entry with an empty state set must come after the pressed and enabled
		// entries. The first matching entry is the one that gets drawn.
		addState(new int[] {}, defaultDrawable);
	}

	protected GradientDrawable pressedDrawable = new GradientDrawable(Orientation.TOP_BOTTOM,
			new int[] { 0xffbee504, 0xff8da904 });

	protected GradientDrawable enabledDrawable;

	protected GradientDrawable defaultDrawable;

}
