/*
 * One shared list of activities: addActivity records each one, and finishAllActivity finishes
 * those still running and then empties the list.
 */
package com.dorrarix.sdk.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's activities, so that quitting can finish them all.
 */
public final class ApplicationUtil {
    private static final ApplicationUtil instance = new ApplicationUtil();
    private final List<Activity> activities = new ArrayList<Activity>();

    public static ApplicationUtil getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : activities) {
            // Activities already finishing are skipped, so finish is not called on them a second
            // time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
