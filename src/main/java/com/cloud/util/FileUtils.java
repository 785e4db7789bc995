/*
 * Turns file URLs into local paths, changes permissions with a shell command, and picks a download
 * directory. getDownloadDir tries external storage first, then the download cache directory, then
 * the app's private files directory. At each step it calls ensureDirectory to create the folder
 * together with a ".nomedia" entry. The files-directory fallback is also passed to chmodPath to
 * drop other users' read and write rights.
 */
package com.cloud.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dorrarix.sdk.utils.Logger;

import java.io.File;
import java.io.IOException;

public final class FileUtils {

    /**
     * 得到文件路径
     */
    public static String getPath2(String url) {
        Logger.i("FileUtils#getPath(%s)", url);
        String path = null;
        if (TextUtils.isEmpty(url)) {
            path = null;
        } else if (url.startsWith("file://") && url.length() > 7) {
            path = Uri.decode(url.substring(7));
        } else {
            path = Uri.decode(url);
        }
        return path;
    }

    /**
     * 修改文件权限
     */
    public static void chmodPath(String mod, String abso_path) {
        try {
            // Because of "&&", the busybox chmod runs only if the first chmod exits with success.
            String command = "chmod -R " + mod + " " + abso_path + " &&busybox chmod -R " + mod + " " + abso_path;
            Process process = Runtime.getRuntime().exec(new String[] { "sh", "-c", command });
            try {
                // Blocks the calling thread until the shell exits; the process is destroyed even
                // if the wait is interrupted.
                process.waitFor();
            } finally {
                process.destroy();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Relative to the external storage root. When empty, it is filled on the first getDownloadDir
     * call; a caller may set it beforehand to choose another folder.
     */
    public static String downloadDirName = null;

    public static String getDownloadDir(Context context) {
        if (TextUtils.isEmpty(FileUtils.downloadDirName)) {
            FileUtils.downloadDirName = "Android/data/" +
                    context.getPackageName() + "/dl/";
        }
        String path = null;
        boolean mkDirs;
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            String externalPath = android.os.Environment.getExternalStorageDirectory() +
                    File.separator +
                    FileUtils.downloadDirName;
            if (ensureDirectory(externalPath)) {
                return externalPath;
            } else {
                path = android.os.Environment.getDownloadCacheDirectory() +
                        File.separator +
                        "dl/";
            }
        } else {
            path = android.os.Environment.getDownloadCacheDirectory() +
                    File.separator +
                    "dl/";
        }
        mkDirs = ensureDirectory(path);
        if (mkDirs) {
            return path;
        }
        // Last resort: the ensureDirectory result is not checked, and this path is returned
        // regardless.
        path = context.getFilesDir() +
                File.separator;
        ensureDirectory(path);
        chmodPath("o-rw", path);
        return path;
    }

    /**
     * Callers pass paths ending in a separator, so ".nomedia" lands inside the folder and is made
     * as a directory. An existing folder returns true whether or not that entry gets made; a new
     * folder returns the mkdirs result.
     */
    private static boolean ensureDirectory(String path) {
        boolean result = false;
        File f = new File(path);
        File nomediaFile = new File(path + ".nomedia");
        if (f.exists()) {
            if (nomediaFile.exists() && nomediaFile.isDirectory())
                result = true;
            else {
                nomediaFile.mkdir();
                result = true;
            }
        } else {
            result = f.mkdirs();
            if (result) {
                nomediaFile.mkdir();
            }
        }
        return result;
    }

}
