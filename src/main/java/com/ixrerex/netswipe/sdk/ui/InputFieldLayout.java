/*
 * Combines an EditText and a TextView label into one field. The input is stretched across the
 * layout's width with right-aligned text, and the label is placed over its left end at the same
 * height. setInputDrawable can replace the label with an icon drawn at the input's left.
 * focusInput can be overridden so that subclasses such as ExpiryInputLayout send focus to their
 * own views.
 */
package com.ixrerex.netswipe.sdk.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Layout containing a text view and an edit text forming an input field
 */
public class InputFieldLayout extends RelativeLayout {
    protected TextView label;
    protected EditText input;

    public InputFieldLayout(Context c, EditText input, TextView label) {
        super(c);

        // updating label params
        this.label = label;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_TOP, input.getId());
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, input.getId());
        lp.addRule(RelativeLayout.ALIGN_LEFT, input.getId());
        this.label.setLayoutParams(lp);
        // Left padding of 10 raw pixels, not scaled for screen density.
        this.label.setPadding(10, 0, 0, 0);
        this.label.setGravity(Gravity.CENTER);

        // updating edit text
        this.input = input;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, input.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, input.getId());
        this.input.setLayoutParams(layoutParams);
        this.input.setGravity(Gravity.RIGHT | Gravity.CENTER);
        this.input.setLongClickable(false);

        // adding views
        this.addView(this.input);
        // Added after input so the label is drawn on top of it.
        this.addView(this.label);
    }

    public final EditText getInput() {
        return this.input;
    }

    public final void setInputDrawable(Drawable dr) {
        // A null drawable changes nothing and keeps the label.
        if (dr != null) {
            // setCompoundDrawables uses the drawable's existing bounds, so they are first set to
            // its intrinsic size here.
            dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
            this.label.setVisibility(View.GONE);
            this.input.setCompoundDrawables(dr, null, null, null);
        }
    }

    public void focusInput() {
        this.input.requestFocus();
    }
}
