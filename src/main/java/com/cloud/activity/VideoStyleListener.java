/*
 * Applies a new video style in two places: it commits the string under "video_style" and then
 * passes the same value to the application through setVideoStyle, returning true so the preference
 * accepts it.
 */
package com.cloud.activity;

import android.content.SharedPreferences;
import android.preference.Preference;

import com.cloud.global.DorraRixApplication;

final class VideoStyleListener implements Preference.OnPreferenceChangeListener {
    final PreferencesActivity activity;
    private final SharedPreferences preferences;

    VideoStyleListener(PreferencesActivity activity, SharedPreferences preferences) {
        super();

        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        final SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString("video_style", (String) newValue);
        editor.commit();

        DorraRixApplication.getInstance().setVideoStyle((String) newValue);

        return true;
    }
}
