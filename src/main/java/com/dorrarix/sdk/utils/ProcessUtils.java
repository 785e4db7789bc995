/*
 * Finds the name of the current process by looking up its pid among the ActivityManager's running
 * processes. If no entry with a name matches, it reads the first line of /proc/<pid>/cmdline. It
 * returns null when the ActivityManager or its process list is unavailable, and an empty string
 * when the file read fails.
 */
package com.dorrarix.sdk.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

public final class ProcessUtils {
    public static String getProcessName() {
        ActivityManager am = (ActivityManager) AppUtils.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<RunningAppProcessInfo> runningProcesses = am
                .getRunningAppProcesses();
        if (runningProcesses == null || runningProcesses.size() == 0) {
            return null;
        }
        int myPid = Process.myPid();
        for (RunningAppProcessInfo p : runningProcesses) {
            // An entry with the right pid but a null name is passed over, so the loop continues
            // and may end in the file fallback.
            if (p.pid == myPid) {
                if (p.processName != null) {
                    return p.processName;
                }
            }
        }
        // Fall back to the kernel's record of this process's command line
        try {
            File file = new File("/proc/" + Process.myPid() + "/" + "cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(
                    file));
            // trim removes leading and trailing characters up to space, which include the NUL
            // bytes that cmdline uses to end each argument.
            String processName = mBufferedReader.readLine().trim();
            mBufferedReader.close();
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
