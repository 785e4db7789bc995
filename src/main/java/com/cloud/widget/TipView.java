/*
 * Wraps a long Toast of the text whose background is tinted with the TipStyle's colour; callers
 * make it, then show it.
 */
package com.cloud.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * A short tip over the screen, coloured by its style.
 */
public final class TipView {
    private final Toast toast;

    private TipView(Toast toast) {
        this.toast = toast;
    }

    public static TipView make(Context context, String text, TipStyle style) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        // getView can be null for a plain text toast, and then the toast shows without the tint.
        if (toast.getView() != null) {
            toast.getView().setBackgroundColor(style.color);
        }
        return new TipView(toast);
    }

    public void show() {
        toast.show();
    }
}
