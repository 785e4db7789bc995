/*
 * Stores the boot preference: each change is cast to String, committed synchronously under
 * "boot_setting", and accepted by returning true.
 */
package com.cloud.activity;

import android.content.SharedPreferences;
import android.preference.Preference;

final class BootSettingListener implements Preference.OnPreferenceChangeListener {
    final PreferencesActivity activity;
    private final SharedPreferences preferences;

    BootSettingListener(PreferencesActivity activity, SharedPreferences preferences) {
        super();

        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        final SharedPreferences.Editor editor = this.preferences.edit();
        // A value that is not a String throws ClassCastException on this cast, so nothing is
        // written.
        editor.putString("boot_setting", (String) newValue);
        editor.commit();
        return true;
    }
}
