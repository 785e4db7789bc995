package com.dorrarix.sdk.utils;

import android.content.Context;

import java.io.File;

public final class SystemTool {
    /**
     * A folder of the app's cache (external when there is one), made when missing.
     */
    public static File getDiskCacheDir(Context context, String name) {
        File cache = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(cache, name);
        dir.mkdirs();
        return dir;
    }

    /**
     * name starts with a slash: "/ctv_crash.log".
     */
    public static String getFilePath(String name) {
        return AppUtils.getContext().getFilesDir().getAbsolutePath() + name;
    }

    public static File getDirectory(Context context, String name) {
        File directory = new File(context.getFilesDir(), name);
        directory.mkdirs();
        return directory;
    }
}
