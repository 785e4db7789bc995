/*
 * Persists the native-player toggle: the new value is committed under "enable_native_player", and
 * true is returned so the change is accepted.
 */
package com.cloud.activity;

import android.content.SharedPreferences;
import android.preference.Preference;

final class NativePlayerListener implements Preference.OnPreferenceChangeListener {
    final PreferencesActivity activity;
    private final SharedPreferences preferences;

    NativePlayerListener(PreferencesActivity activity, SharedPreferences preferences) {
        super();

        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        final SharedPreferences.Editor editor = this.preferences.edit();
        // The cast and unboxing throw if newValue is not a Boolean, or is null, so nothing is
        // written in that case.
        editor.putBoolean("enable_native_player", (Boolean) newValue);
        editor.commit();
        return true;
    }
}
