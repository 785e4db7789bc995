/*
 * Checks whether the running Android release is at least Honeycomb (API 11) or Ice Cream Sandwich
 * (API 14).
 */
package com.dorrarix.sdk.utils;

import android.os.Build;

public final class UIUtils {
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasICS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
