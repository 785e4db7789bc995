package com.ixrerex.netswipe.sdk.device.log;

import android.util.Log;

/**
 * The kit's log, written to the system log under the caller's tag.
 */
public final class Logger2 {

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
