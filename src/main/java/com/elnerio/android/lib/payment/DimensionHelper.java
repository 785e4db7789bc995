package com.elnerio.android.lib.payment;

import android.content.Context;

/**
 * Turns the screens' sizes in dp into pixels of the device that CheckoutActivity runs on.
 */
public final class DimensionHelper {
    private static float density = 1;

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * density);
    }

    public static int dp(int dp) {
        return dpToPx(dp);
    }
}
