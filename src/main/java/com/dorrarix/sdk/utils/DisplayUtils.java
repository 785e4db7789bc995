/*
 * Screen height in pixels, from the system resources, so no context is needed.
 */
package com.dorrarix.sdk.utils;

import android.content.res.Resources;

public final class DisplayUtils {
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
