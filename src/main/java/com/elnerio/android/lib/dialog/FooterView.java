/*
 * A right-aligned footer holding one 24 dp help button; the view itself is that button's click
 * listener.
 */
package com.elnerio.android.lib.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.elnerio.android.lib.background.InfoButtonDrawable;
import com.elnerio.android.lib.payment.DimensionHelper;
import com.elnerio.android.lib.payment.ScreenManager;

/**
 * Every screen's footer: the help button, which opens the payment server's help page.
 */
final class FooterView extends LinearLayout implements View.OnClickListener {
    FooterView(Context context) {
        super(context);
        // RIGHT rather than END keeps the button at the right edge even in right-to-left
        // languages.
        setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        int margin = DimensionHelper.dpToPx(5);
        setPadding(margin, margin, margin, margin);
        ImageButton help = new ImageButton(context);
        help.setBackgroundDrawable(new InfoButtonDrawable());
        help.setOnClickListener(this);
        addView(help, new LayoutParams(DimensionHelper.dpToPx(24), DimensionHelper.dpToPx(24)));
    }

    @Override
    public void onClick(View view) {
        // Only the help button is registered with this listener, so each click here is a help tap,
        // handed to ScreenManager.showProgress with a null argument.
        ScreenManager.getInstance().showProgress(null);
    }
}
