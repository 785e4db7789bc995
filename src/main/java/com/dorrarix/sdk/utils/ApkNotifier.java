package com.dorrarix.sdk.utils;

import android.content.Context;

public final class ApkNotifier {
    /**
     * Tells the log that the installer file of the package is gone.
     */
    public static void notifyApkDeleted(Context context, String packageName) {
        Logger.i("ApkNotifier", context.getPackageName() + " deleted the installer of " + packageName, false);
    }
}
