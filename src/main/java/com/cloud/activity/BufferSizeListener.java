/*
 * Saves the video buffer size preference under "video_buf_size" and always accepts the change.
 */
package com.cloud.activity;

import android.content.SharedPreferences;
import android.preference.Preference;

final class BufferSizeListener implements Preference.OnPreferenceChangeListener {
    final PreferencesActivity activity;
    private final SharedPreferences preferences;

    BufferSizeListener(PreferencesActivity activity, SharedPreferences preferences) {
        super();

        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        final SharedPreferences.Editor editor = this.preferences.edit();
        // String.valueOf converts rather than casts, so a non-String value such as an Integer is
        // stored as its text, and null is stored as "null".
        editor.putString("video_buf_size", String.valueOf(newValue));
        editor.commit();
        return true;
    }
}
