/*
 * Schedules and cancels a repeating wake-up alarm that broadcasts ACTION to this app's own package
 * once a minute. addAlarm and deleteAlarm build the PendingIntent the same way, so the cancel
 * matches the alarm that was set.
 */
package com.dorrarix.sdk.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * An alarm that sends the app's alarm broadcast every minute, while reservations wait.
 */
public final class AlarmUtil {
    private static final long INTERVAL = 60 * 1000;
    private static final String ACTION = "com.cloud.receiver.alarm_receiver";

    private static PendingIntent alarmIntent(Context context) {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        // Request code 0 with the same action and package gives a matching PendingIntent on each
        // call, and FLAG_UPDATE_CURRENT keeps a single one rather than one per call.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void addAlarm(Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device; the first broadcast comes one INTERVAL (60,000 ms) from
        // now, then every INTERVAL, and a second call replaces the earlier alarm because the
        // PendingIntent matches.
        manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + INTERVAL, INTERVAL, alarmIntent(context));
    }

    public static void deleteAlarm(Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(alarmIntent(context));
    }
}
