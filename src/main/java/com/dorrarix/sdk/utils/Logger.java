package com.dorrarix.sdk.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * The SDK's log: errors are always written, the other levels only when DEBUG is on or the
 * caller forces them.
 */
public final class Logger {

    private static final String TAG = "DorraRix";

    public static boolean DEBUG = true;

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, boolean force) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        d(tag, msg, false);
    }

    public static void d(String tag, String msg, boolean force) {
        if (DEBUG || force) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        d(TAG, msg);
    }

    public static void i(String msg) {
        i(TAG, msg, false);
    }

    public static void i(String format, Object... args) {
        i(TAG, String.format(format, args), false);
    }

    public static void i(String tag, String msg, boolean force) {
        if (DEBUG || force) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void v(String msg) {
        if (DEBUG) {
            Log.v(TAG, String.valueOf(msg));
        }
    }

    public static void v(String format, Object... args) {
        v(String.format(format, args));
    }

    /** The arguments, joined by spaces, at the debug level. */
    public static void debug(String tag, Object... args) {
        d(tag, TextUtils.join(" ", args));
    }

    /** The arguments, joined by spaces, at the info level. */
    public static void log(String tag, Object... args) {
        i(tag, TextUtils.join(" ", args), false);
    }
}
