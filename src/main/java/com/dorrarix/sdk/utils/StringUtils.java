package com.dorrarix.sdk.utils;

import android.content.Context;

public final class StringUtils {
    public static String emptyIfNull(String text) {
        return text == null ? "" : text;
    }

    /**
     * The string resource with its styling (bold, line breaks) kept.
     */
    public static CharSequence getText(Context context, int resId) {
        return context.getText(resId);
    }
}
