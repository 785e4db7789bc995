package com.dorrarix.sdk.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public final class LogUtils {
    public static final class Result {
        /** What the command wrote, a line each; empty when it could not run. */
        public String output = "";
    }

    /**
     * Runs the command line in a shell, as root (su) when asked, and waits for its end.
     */
    public static Result execCommand(String command, boolean isRoot) {
        Result result = new Result();
        try {
            Process process = Runtime.getRuntime().exec(new String[]{isRoot ? "su" : "sh", "-c", command});
            StringBuilder output = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    output.append(line).append('\n');
                }
            }
            process.waitFor();
            result.output = output.toString();
        } catch (Exception e) {
            Logger.e("LogUtils", command + ": " + e);
        }
        return result;
    }
}
