package com.dorrarix.sdk.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the SDK keeps its files: in the app's own files.
 */
public final class SystemTool {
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
