package com.dorrarix.sdk.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Files of the storages that the layer lists (recordings, screenshots), and paths of the local server.
 */
public final class FileUtils {
    /**
     * The files under the folder and its subfolders that the filter accepts.
     */
    public static ArrayList<File> listFiles(String path, FileFilter filter) {
        ArrayList<File> found = new ArrayList<File>();
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    found.addAll(listFiles(child.getPath(), filter));
                } else if (filter.accept(child)) {
                    found.add(child);
                }
            }
        }
        return found;
    }

    /**
     * The name's extension without its dot, "" for none.
     */
    public static String getExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * The file's size as people read it, e.g. "1.5 MB".
     */
    public static String getFormattedSize(File file) {
        double size = file.length();
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 ? (long) size + " B" : String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /**
     * One separator between the two: ("/web/", "/a.html") and ("/web", "a.html") both give
     * "/web/a.html".
     */
    public static String joinPath(String directory, String name) {
        return new File(directory, name).getPath();
    }
}
