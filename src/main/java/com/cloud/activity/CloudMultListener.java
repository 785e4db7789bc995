/*
 * Change handler for the cloud-mult preference: it commits the "enable_cloud_mult" flag and
 * returns true so the preference widget accepts the change.
 */
package com.cloud.activity;

import android.content.SharedPreferences;
import android.preference.Preference;

final class CloudMultListener implements Preference.OnPreferenceChangeListener {
    final PreferencesActivity activity;
    private final SharedPreferences preferences;

    CloudMultListener(PreferencesActivity activity, SharedPreferences preferences) {
        super();

        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        final SharedPreferences.Editor editor = this.preferences.edit();
        // The option is always stored as disabled, whatever the new value.
        editor.putBoolean("enable_cloud_mult", false);
        // commit() writes synchronously and returns only after the value is stored, unlike
        // apply().
        editor.commit();
        return true;
    }
}
