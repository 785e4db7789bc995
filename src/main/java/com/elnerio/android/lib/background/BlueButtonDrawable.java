/*
 * Builds a rounded-rectangle button background that changes with the view's state. There are three
 * looks: pressed, enabled, and a fallback for every other state. Each look is a two-color gradient
 * running top to bottom, and all three share the same DimensionHelper.dp(5) corner radius.
 */
package com.elnerio.android.lib.background;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.graphics.drawable.StateListDrawable;

import com.elnerio.android.lib.payment.DimensionHelper;

public final class BlueButtonDrawable extends StateListDrawable {
	public BlueButtonDrawable() {

		super();

		// The pressedDrawable field initializer has already run once super() returns, so it can be
		// shaped here. The enabled and default gradients are created inside this body.
		pressedDrawable.setShape(GradientDrawable.RECTANGLE);

		pressedDrawable.setCornerRadius(DimensionHelper.dp(5));

		enabledDrawable = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { 0xcc90b4fc, 0xcc44629e });

		enabledDrawable.setShape(GradientDrawable.RECTANGLE);

		enabledDrawable.setCornerRadius(DimensionHelper.dp(5));

		defaultDrawable = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { 0x608ac801, 0x604c6d01 });

		defaultDrawable.setShape(GradientDrawable.RECTANGLE);

		defaultDrawable.setCornerRadius(DimensionHelper.dp(5));

		addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
		addState(new int[] { android.R.attr.state_enabled }, enabledDrawable);
		// The empty state set matches any state, so it has to stay last. Added earlier, it would
		// win over the pressed and enabled entries.
		addState(new int[] {}, defaultDrawable);
	}

	protected GradientDrawable pressedDrawable = new GradientDrawable(Orientation.TOP_BOTTOM,
			new int[] { 0x44b0b99d, 0x44717a5e });

	protected GradientDrawable enabledDrawable;

	protected GradientDrawable defaultDrawable;

}
