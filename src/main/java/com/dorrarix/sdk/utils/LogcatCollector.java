package com.dorrarix.sdk.utils;

import java.io.FileWriter;
import java.io.IOException;

/**
 * The device's log (logcat) into a file.
 */
public final class LogcatCollector {
    /**
     * The whole log buffer, in place of what the file held.
     */
    public static void dumpLogcat(String path) throws IOException, InterruptedException {
        Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "time", "-f", path}).waitFor();
    }

    /**
     * The log's warnings and errors once more, at the end of the file.
     */
    public static void appendFilteredLogcat(String path) throws IOException {
        try (FileWriter writer = new FileWriter(path, true)) {
            writer.write(LogUtils.execCommand("logcat -d -v time *:W", false).output);
        }
    }
}
