/*
 * Stores one string under a key in shared preferences.
 */
package com.cloud.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public final class PrefsUtils {

    protected static final String defaultPrefsName = null;

    public static void savePreference(Context context, String key, String value) {
        SharedPreferences sp;
        // With defaultPrefsName null, this branch picks the app's default preferences.
        if (TextUtils.isEmpty(PrefsUtils.defaultPrefsName)) {
            sp = PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            sp = context.getSharedPreferences(PrefsUtils.defaultPrefsName, Context.MODE_PRIVATE);
        }
        // commit writes to disk synchronously on the calling thread, and its success flag is
        // dropped.
        sp.edit().putString(key, value).commit();
    }

}
