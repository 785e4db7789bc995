/*
 * Stand-in for the Flurry analytics library, which can't be had here: a session or an event is only
 * written to the device's log.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    public static void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "session start: " + context.getClass().getSimpleName());
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "session end: " + context.getClass().getSimpleName());
    }

    public static void onEvent(String event) {
        Log.i(TAG, "event: " + event);
    }
}
