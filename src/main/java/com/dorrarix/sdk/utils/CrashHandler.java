/*
 * A single shared instance that becomes the default uncaught-exception handler once init has run.
 * init has to come before any crash, since it sets the log file and remembers the handler to pass
 * crashes on to.
 */
package com.dorrarix.sdk.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Writes an uncaught exception to ctv_crash.log in the app's files, then hands it to the handler
 * that was there before.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private File logFile;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        logFile = new File(context.getFilesDir(), "ctv_crash.log");
        // Checking for itself keeps a second init from storing this handler as its own
        // predecessor, which would make it call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // The file opens in append mode, so each crash adds a dated entry with the thread's
            // name after the earlier ones.
            PrintWriter writer = new PrintWriter(new FileWriter(logFile, true));
            writer.println(new Date() + " " + thread.getName());
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            Logger.e("CrashHandler", e.toString());
        }
        // Passing the crash on lets the earlier handler deal with it as before; with none, the
        // method returns after writing the log.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
