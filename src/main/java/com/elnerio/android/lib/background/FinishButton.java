/*
 * A Button that styles itself fully in its constructor, so screens only set its text and click
 * listener.
 */
package com.elnerio.android.lib.background;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

/**
 * The screens' main button: white bold text on the green GrayButtonDrawable.
 */
public final class FinishButton extends Button {
    public FinishButton(Context context) {
        super(context);
        setBackgroundDrawable(new GrayButtonDrawable());
        setTextColor(0xFFFFFFFF);
        // Size in sp, so it follows the user's font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(Gravity.CENTER);
    }
}
