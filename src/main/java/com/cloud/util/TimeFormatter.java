/*
 * Formats milliseconds as "mm:ss", or as "HH:mm:ss" from one hour on, dropping fractions of a
 * second: 3725000 gives "01:02:05" and 125000 gives "02:05".
 */
package com.cloud.util;

public final class TimeFormatter {

    public static String formatDuration(long millisecond) {
        int seconds = (int) (millisecond / 1000);
        int second = seconds % 60;
        int minute = (seconds / 60) % 60;
        int hour = seconds / 3600;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        } else {
            return String.format("%02d:%02d", minute, second);
        }
    }

}
