/*
 * Saves one string preference, written synchronously.
 */
package com.cloud.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public final class PreferenceUtil {

  /**
   * This is null, so isEmpty is true and savePreference always uses the default shared
   * preferences.
   */
  protected static final String defaultPrefsName = null;

  public static void savePreference(Context context, String key, String value) {
    SharedPreferences settings;
    if (TextUtils.isEmpty(defaultPrefsName)) {
      settings = PreferenceManager.getDefaultSharedPreferences(context);
    } else {
      settings = context.getSharedPreferences(defaultPrefsName, Context.MODE_PRIVATE);
    }
    // commit blocks until the write finishes and returns success, which is ignored here.
    settings.edit().putString(key, value).commit();
  }

}
