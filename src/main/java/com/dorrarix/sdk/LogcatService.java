package com.dorrarix.sdk;

import com.dorrarix.sdk.utils.AppUtils;
import com.dorrarix.sdk.utils.Logger;

import java.io.File;
import java.io.IOException;

/**
 * Keeps the device's log (logcat) in a file of the app while it is on, for the log that the
 * diagnosis sends.
 */
public final class LogcatService {
    private static Process logcat;

    public static File getLogFile() {
        return new File(AppUtils.getContext().getFilesDir(), "logcat.log");
    }

    public static synchronized void start() {
        if (logcat != null) {
            return;
        }
        try {
            logcat = new ProcessBuilder("logcat", "-v", "time", "-f", getLogFile().getAbsolutePath()).start();
        } catch (IOException e) {
            Logger.e("DorraRix/Logcat", e.toString());
        }
    }

    public static synchronized void stop() {
        if (logcat != null) {
            logcat.destroy();
            logcat = null;
        }
    }
}
