package com.dorrarix.sdk.utils;

import android.content.Context;

import java.util.Locale;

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

    /**
     * A time of a video, as m:ss (h:mm:ss from an hour on).
     */
    public static String formatTime(long millis) {
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
