package com.dorrarix.sdk.utils;

import android.app.Application;
import android.content.Context;

/**
 * The application's context, kept by DorraRixCore.init for the SDK's helpers.
 */
public final class AppUtils {
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Application getApplication() {
        return (Application) context;
    }
}
