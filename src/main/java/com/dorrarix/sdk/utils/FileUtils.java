package com.dorrarix.sdk.utils;

import java.io.File;

public final class FileUtils {
    /**
     * One separator between the two: ("/web/", "/a.html") and ("/web", "a.html") both give
     * "/web/a.html".
     */
    public static String joinPath(String directory, String name) {
        return new File(directory, name).getPath();
    }
}
