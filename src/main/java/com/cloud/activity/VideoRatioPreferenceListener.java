/*
 * Persists the chosen video ratio under "video_ratio", committing it synchronously and accepting
 * the change.
 */
package com.cloud.activity;

import android.content.SharedPreferences;
import android.preference.Preference;

final class VideoRatioPreferenceListener implements android.preference.Preference.OnPreferenceChangeListener {
	private final SharedPreferences preferences;
	final PreferencesActivity preferencesActivity;

	VideoRatioPreferenceListener (final PreferencesActivity activity, final SharedPreferences preferences) {
		preferencesActivity=activity;
		this.preferences = preferences;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue)
    {
		SharedPreferences.Editor editor = preferences.edit();
		// The cast expects a String value, and another type throws ClassCastException; a null
		// clears the key, because putString with null acts as a remove.
		editor.putString("video_ratio", (String)newValue);
		editor.commit();
        return true;
    }
}
