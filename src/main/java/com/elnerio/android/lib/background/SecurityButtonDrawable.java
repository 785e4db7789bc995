/*
 * Builds the security button background from a pressed bitmap and an up bitmap. The view's pressed
 * and enabled states decide which of the two is drawn.
 */
package com.elnerio.android.lib.background;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.payment.ResourceUtil;

public final class SecurityButtonDrawable extends StateListDrawable {

	public SecurityButtonDrawable() {
		super();

		BitmapDrawable securityPutton = new BitmapDrawable(ResourceUtil.getBitmap(R.drawable.security_button_press));
		BitmapDrawable securityEnabled = new BitmapDrawable(ResourceUtil.getBitmap(R.drawable.security_button_up));

		// Pressed goes first because a StateListDrawable picks the first entry whose states all
		// match.
		addState(new int[] { android.R.attr.state_pressed }, securityPutton);
		addState(new int[] { android.R.attr.state_enabled }, securityEnabled);
	}
}
