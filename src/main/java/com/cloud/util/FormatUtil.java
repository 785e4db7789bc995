/*
 * Static helpers that parse the integer between a string's first and last digit and format
 * milliseconds as a clock string.
 */
package com.cloud.util;

public final class FormatUtil {

  public static int parseDigits(String str) {
    int start = 0;
    // Trims non-digits from both ends, so "ab12c" gives 12 and "-5" gives 5. "a1b2" keeps "1b2"
    // and fails.
    while (start < str.length() && !Character.isDigit(str.charAt(start)))
      ++start;
    int end = str.length();
    while (end > 0 && !Character.isDigit(str.charAt(end-1)))
      --end;
    // A string with no digits at all, including an empty one, throws here.
    if (end <= start)
      throw new NumberFormatException();
    int parsed = 0;
    try {
      parsed = Integer.parseInt(str.substring(start, end));
    } catch (NumberFormatException e) {
      e.toString();
      // Values beyond int range also end as a plain NumberFormatException.
      throw new NumberFormatException();
    }
    return parsed;
  }

  public static String formatDuration(final long millis) {
    // For example 3725000 ms is 3725 s, which gives 01:02:05; 65000 ms gives 01:05.
    int totalSeconds = (int) (millis / 1000);
    int seconds = totalSeconds % 60;
    int minutes = totalSeconds / 60 % 60;
    int hours   = totalSeconds / 3600;
    if (hours > 0) {
      return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    } else {
      return String.format("%02d:%02d", minutes, seconds);
    }
  }

}
