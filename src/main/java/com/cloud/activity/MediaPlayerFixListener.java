/*
 * Saves the media-player fix checkbox: each change writes the new Boolean under
 * "enable_fix_mediaplayer" in the injected preferences and accepts it.
 */
package com.cloud.activity;

import android.content.SharedPreferences;
import android.preference.Preference;

final class MediaPlayerFixListener implements Preference.OnPreferenceChangeListener {
   private final SharedPreferences preferences;
   final PreferencesActivity activity;


   MediaPlayerFixListener(PreferencesActivity act, SharedPreferences prefs) {
      this.activity = act;
      this.preferences = prefs;
   }

   /**
    * A non-Boolean newValue makes the cast throw; commit() writes synchronously before returning
    * true lets the preference keep the new state.
    */
   public final boolean onPreferenceChange(Preference pref, Object newValue) {
      SharedPreferences.Editor editor = this.preferences.edit();
      editor.putBoolean("enable_fix_mediaplayer", ((Boolean)newValue).booleanValue());
      editor.commit();
      return true;
   }
}
