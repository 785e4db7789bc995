package com.dorrarix.ui.views.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button of a page that the remote focuses (the page draws its focus).
 */
public class FocusButton extends Button {
    public FocusButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }
}
