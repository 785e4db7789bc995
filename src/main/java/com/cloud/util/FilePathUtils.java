/*
 * Returns a file's canonical path, which resolves "." and ".." and links, and falls back to the
 * absolute path when the canonical lookup throws; a null file yields null.
 */
package com.cloud.util;

import java.io.File;
import java.io.IOException;

public final class FilePathUtils {

    /**
     * 获得文件的Canonical path或者Absolute path
     */
    public static String getCanonicalOrAbsolutePath(File file) {
        String path = null;
        try {
            path = file == null ? null : file.getCanonicalPath();
        } catch (IOException e) {
            path = file.getAbsolutePath();
        }
        return path;
    }

}
