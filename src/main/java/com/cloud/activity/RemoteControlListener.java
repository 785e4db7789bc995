/*
 * Saves the remote-control checkbox: each change writes the new Boolean under
 * "enable_r_remote_control" in the injected preferences and accepts it.
 */
package com.cloud.activity;

import android.content.SharedPreferences;
import android.preference.Preference;

final class RemoteControlListener implements Preference.OnPreferenceChangeListener {
   private final SharedPreferences preferences;
   final PreferencesActivity activity;


   RemoteControlListener(PreferencesActivity act, SharedPreferences prefs) {
      this.activity = act;
      this.preferences = prefs;
   }

   /**
    * A non-Boolean newValue makes the cast throw; commit() writes synchronously before returning
    * true lets the preference keep the new state.
    */
   public final boolean onPreferenceChange(Preference pref, Object newValue) {
      SharedPreferences.Editor editor = this.preferences.edit();
      editor.putBoolean("enable_r_remote_control", ((Boolean)newValue).booleanValue());
      editor.commit();
      return true;
   }
}
