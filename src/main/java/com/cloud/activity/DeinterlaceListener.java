/*
 * Saves the deinterlace checkbox: each change writes the new Boolean under "video_deinterlace" in
 * the injected preferences and accepts it.
 */
package com.cloud.activity;

import android.content.SharedPreferences;
import android.preference.Preference;

final class DeinterlaceListener implements Preference.OnPreferenceChangeListener {
   private final SharedPreferences preferences;
   final PreferencesActivity activity;


   DeinterlaceListener(PreferencesActivity act, SharedPreferences prefs) {
      this.activity = act;
      this.preferences = prefs;
   }

   /**
    * newValue must be a Boolean or the cast throws; commit() writes synchronously, then returning
    * true lets the preference show the new value.
    */
   public final boolean onPreferenceChange(Preference pref, Object newValue) {
      SharedPreferences.Editor editor = this.preferences.edit();
      editor.putBoolean("video_deinterlace", ((Boolean)newValue).booleanValue());
      editor.commit();
      return true;
   }
}
