package com.ixrerex.netswipe.sdk.device.log;

import android.util.Log;

/**
 * The kit's log, written to the system log under the caller's tag once an app switches it on.
 */
public final class Logger2 {
    public static boolean enabled;

    public static void log(String tag, String message) {
        if (enabled) {
            Log.i(tag, message);
        }
    }

    public static void debug(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

    public static void warn(String tag, String message) {
        if (enabled) {
            Log.w(tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (enabled) {
            Log.e(tag, message);
        }
    }
}
