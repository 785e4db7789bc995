/*
 * Parses EPG text in which each line starts with an "HH:mm" start time and "##" separates fields,
 * and finds the entries around the current time of day. Both methods compare hours and minutes
 * only and parse each line the same way. They skip lines that do not parse and replace "##" with a
 * space in the entries they return.
 */
package com.cloud.util;

import android.text.TextUtils;

import com.dorrarix.sdk.utils.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class ProgramSchedule {

    /**
     * 获取当前时间前一个时间点和后一个时间点
     */
    public static String[] getSurroundingTimes(String schedule) {
        if (!TextUtils.isEmpty(schedule)) {
            String[] times = schedule.split("\n");
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
            Date currentTime = null;
            try {
                // Formatting and then parsing drops the date and seconds, so the current time is
                // comparable with entries parsed on the same base day.
                currentTime = sdf.parse(sdf.format(new Date()));
            } catch (ParseException e) {
                Logger.e(e.toString());
            }
            String beforeTime = null;
            String afterTime = null;
            for (int i = 0; i < times.length; i++) {
                Date scheduleTime = null;
                try {
                    scheduleTime = sdf.parse(times[i].substring(0, 5));
                } catch (ParseException | StringIndexOutOfBoundsException e) {
                    Logger.e(e.toString());
                    continue;
                }
                // An entry starting at the current minute counts as upcoming, so its predecessor
                // becomes the current one. With lines "08:00##News", "09:00##Film",
                // "10:00##Sports" at 09:30, the loop stops at 10:00 and returns ["09:00 Film",
                // "10:00 Sports"].
                if (currentTime.getTime() <= scheduleTime.getTime()) {
                    if (i > 0) {
                        beforeTime = times[i - 1].replace("##", " ");
                        afterTime = times[i].replace("##", " ");
                    } else {
                        beforeTime = times[0].replace("##", " ");
                        // Before the first start time, the first entry is returned as the current
                        // one and the second as the next, or null for a one-line schedule.
                        afterTime = i + 1 < times.length ? times[i + 1].replace("##", " ") : null;
                    }
                    break;
                }
            }
            if (beforeTime == null) {
                // Past the last start time, the last entry is current and the next is null.
                beforeTime = times[times.length - 1].replace("##", " ");
            }
            return new String[] { beforeTime, afterTime };
        }
        // Empty or null input gives two nulls.
        return new String[2];
    }

    /**
     * 获取当前时间后面的节目列表，并且第一个为当前时间的时间段
     */
    public static ArrayList<String> getUpcomingTimes(String schedule) {
        ArrayList<String> upcomingTimes = new ArrayList<String>();
        if (!TextUtils.isEmpty(schedule)) {
            String[] times = schedule.split("\n");
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
            Date currentTime = null;
            try {
                currentTime = sdf.parse(sdf.format(new Date()));
            } catch (ParseException e) {
                Logger.e(e.toString());
            }
            boolean currentAdded = false;
            for (int i = 0; i < times.length; i++) {
                Date scheduleTime = null;
                try {
                    scheduleTime = sdf.parse(times[i].substring(0, 5));
                } catch (ParseException | StringIndexOutOfBoundsException e) {
                    Logger.e(e.toString());
                    continue;
                }
                // Every entry at or after the current time is added. The entry before the first
                // match is added once in front of them, so a first match on the first line makes
                // that line appear twice. At 09:30 with the sample above, the list is ["09:00
                // Film", "10:00 Sports"].
                if (currentTime.getTime() <= scheduleTime.getTime()) {
                    if (!currentAdded) {
                        currentAdded = true;
                        String time = times[i == 0 ? 0 : i - 1].replace("##", " ");
                        upcomingTimes.add(time);
                    }
                    upcomingTimes.add(times[i].replace("##", " "));
                }
            }
            if (!currentAdded) {
                // Past the last start time, the list holds only the last entry.
                upcomingTimes.add(times[times.length - 1].replace("##", " "));
            }
        } else {
            // Empty input gives a one-element list holding null, not an empty list.
            upcomingTimes.add(null);
        }
        return upcomingTimes;
    }

}
