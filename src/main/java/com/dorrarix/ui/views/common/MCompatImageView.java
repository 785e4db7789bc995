/*
 * An ImageView that only hands its context and layout attributes to ImageView and adds nothing of
 * its own.
 */
package com.dorrarix.ui.views.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image of a card.
 */
public class MCompatImageView extends ImageView {
    public MCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
