/*
 * Validates and stores the recording directory: the change is accepted only when the new path is
 * non-empty and already exists on disk.
 */
package com.cloud.activity;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.text.TextUtils;
import android.widget.Toast;

import com.cloud.tv.R;

import java.io.File;

final class RecordPathListener implements Preference.OnPreferenceChangeListener {
    final PreferencesActivity activity;
    private final SharedPreferences preferences;

    RecordPathListener(PreferencesActivity activity, SharedPreferences preferences) {
        super();

        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        // result starts false, so an empty or null path is rejected silently, with no toast and no
        // write.
        boolean result = false;
        final String path = (String) newValue;

        if (!TextUtils.isEmpty(path)) {
            final File file = new File(path);
            // A missing path shows a short toast and returns false, leaving both the stored
            // "record_path" and the preference's shown value unchanged.
            if (!file.exists()) {
                Toast.makeText(this.activity, R.string.pref_no_record_path, Toast.LENGTH_SHORT).show();
            } else {
                final SharedPreferences.Editor editor = this.preferences.edit();
                editor.putString("record_path", path);
                editor.commit();
                result = true;
            }
        }

        return result;
    }
}
