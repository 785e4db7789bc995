package com.cloud.util;

public final class StringUtils {

    /**
     * True for a file on the device: a file:// URI or a plain path.
     */
    public static boolean isLocalPath(String path) {
        return path != null && (path.startsWith("file://") || path.startsWith("/"));
    }

}
