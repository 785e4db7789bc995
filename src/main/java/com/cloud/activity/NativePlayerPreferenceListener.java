/*
 * Persists the native-player toggle under "enable_native_player", committing it synchronously and
 * accepting the change.
 */
package com.cloud.activity;

import android.content.SharedPreferences;
import android.preference.Preference;

final class NativePlayerPreferenceListener implements android.preference.Preference.OnPreferenceChangeListener {
	private final SharedPreferences preferences;
	final PreferencesActivity preferencesActivity;

	NativePlayerPreferenceListener (final PreferencesActivity activity, final SharedPreferences preferences) {
		preferencesActivity=activity;
		this.preferences = preferences;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue)
    {
		SharedPreferences.Editor editor = preferences.edit();
		// The cast expects a Boolean value; another type throws ClassCastException, and a null
		// throws NullPointerException on unboxing.
		editor.putBoolean("enable_native_player", (Boolean)newValue);
		editor.commit();
        return true;
    }
}
