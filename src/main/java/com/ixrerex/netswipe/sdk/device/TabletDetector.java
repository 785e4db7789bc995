package com.ixrerex.netswipe.sdk.device;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;

/**
 * Screen measures: density-independent pixels and the tablet size class.
 */
public final class TabletDetector {

    public static float dpToPx(Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * A large or extra-large screen.
     */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
