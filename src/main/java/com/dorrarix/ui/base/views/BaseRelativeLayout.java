package com.dorrarix.ui.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The layer's relative layout (a panel of a screen).
 */
public class BaseRelativeLayout extends RelativeLayout {
    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
