/*
 * Keeps the API host in sync across the app: when the preference changes, the new string is
 * committed under "net_select", then the same value is handed to DorraRixCore and ApiUrls, and
 * true is returned so the preference widget accepts it.
 */
package com.cloud.activity;

import android.content.SharedPreferences;
import android.preference.Preference;

import com.cloud.util.ApiUrls;
import com.dorrarix.sdk.DorraRixCore;

final class ApiHostChangeListener implements Preference.OnPreferenceChangeListener {
    final PreferencesActivity activity;
    private final SharedPreferences preferences;

    ApiHostChangeListener(PreferencesActivity activity, SharedPreferences preferences) {
        super();

        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
        final SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString("net_select", (String) newValue);
        editor.commit();
        DorraRixCore.setApiHost((String) newValue);
        ApiUrls.setApiHost((String) newValue);
        return true;
    }
}
