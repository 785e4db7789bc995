/*
 * Saves the chosen video decoder as a String under "video_decoder" and accepts the change.
 */
package com.cloud.activity;

import android.content.SharedPreferences;
import android.preference.Preference;

final class VideoDecoderListener implements Preference.OnPreferenceChangeListener {
   private final SharedPreferences preferences;
   final PreferencesActivity activity;


   VideoDecoderListener(PreferencesActivity act, SharedPreferences prefs) {
      this.activity = act;
      this.preferences = prefs;
   }

   /**
    * The cast requires a String newValue; commit() writes synchronously before returning true.
    */
   public final boolean onPreferenceChange(Preference pref, Object newValue) {
      SharedPreferences.Editor editor = this.preferences.edit();
      editor.putString("video_decoder", (String)newValue);
      editor.commit();
      return true;
   }
}
