package com.elnerio.android.lib.payment;

import android.content.Context;

/**
 * The library's preferences file, where the server's symmetric key is kept between checkouts. Both
 * file names are the same file.
 */
public final class PreferenceStore {
    public static final String PREFS_NAME = "com.elnerio.android.lib";
    public static final String PREFERENCE_FILE = PREFS_NAME;

    public static String getString(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    public static String getValue(Context context, String file, String key) {
        return getString(context, file, key);
    }

    public static String getPreference(Context context, String file, String key) {
        return getString(context, file, key);
    }

    public static String read(Context context, String file, String key) {
        return getString(context, file, key);
    }

    public static void putString(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static void setValue(Context context, String file, String key, String value) {
        putString(context, file, key, value);
    }

    public static void putPreference(Context context, String file, String key, String value) {
        putString(context, file, key, value);
    }

    /**
     * The signatures that the requests send as deviceSignature: the library stores none.
     */
    public static String[] getDeviceSignatures(Context context) {
        return new String[0];
    }
}
