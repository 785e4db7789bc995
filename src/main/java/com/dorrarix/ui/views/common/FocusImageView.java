package com.dorrarix.ui.views.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A ImageView of a page that the remote focuses (the page draws its focus).
 */
public class FocusImageView extends ImageView {
    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }
}
