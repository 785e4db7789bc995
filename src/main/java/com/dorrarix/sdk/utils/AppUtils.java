/*
 * Holds the application context given once to setContext, and reads resources and starts the
 * package installer through it. getContext returns null and the other methods throw until
 * setContext has run.
 */
package com.dorrarix.sdk.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import java.io.File;

/**
 * The application's context, kept by DorraRixCore.init for the SDK's helpers.
 */
public final class AppUtils {
    private static Context context;

    public static void setContext(Context ctx) {
        // The application context is kept instead of the caller's, so an activity passed in is not
        // held after it ends.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Application getApplication() {
        // The cast holds only because the stored context is the application context.
        return (Application) context;
    }

    public static Resources getResources2() {
        return context.getResources();
    }

    /**
     * Hands the APK to the system's package installer.
     */
    public static void installApp(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a context that
        // is not an activity.
        context.startActivity(intent);
    }
}
