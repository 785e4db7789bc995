/*
 * Shows the settings screen from R.xml.preferences and gives most keys a change listener, built
 * from this activity and the default SharedPreferences. The listeners do the per-setting work.
 * When record_path is empty, a DorraRixRecord folder is chosen and stored, on external storage if
 * it is mounted and otherwise in the app's files directory.
 */
package com.cloud.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.cloud.tv.R;
import com.dorrarix.sdk.utils.Logger;

import java.io.File;

public class PreferencesActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each findPreference below relies on that key existing in the XML with the type it is
        // cast to; a missing key gives a NullPointerException and a wrong type a
        // ClassCastException.
        addPreferencesFromResource(R.xml.preferences);

        // One SharedPreferences instance is shared by every listener created here.
        SharedPreferences sSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        ListPreference listPreference = (ListPreference) findPreference("net_select");
        // Each listener gets the activity and the preferences, so it can react to a change before
        // the new value is stored.
        listPreference.setOnPreferenceChangeListener(new ApiHostChangeListener(this, sSharedPreferences));
        CheckBoxPreference nativePlayerPreference = (CheckBoxPreference) findPreference("enable_native_player");
        nativePlayerPreference.setOnPreferenceChangeListener(new NativePlayerListener(this, sSharedPreferences));

        CheckBoxPreference rtmpPreference = (CheckBoxPreference) findPreference("enable_rtmp_support");
        rtmpPreference.setOnPreferenceChangeListener(new RtmpSupportListener(this, sSharedPreferences));

        CheckBoxPreference cloudMultPreference = (CheckBoxPreference) findPreference("enable_cloud_mult");
        cloudMultPreference.setOnPreferenceChangeListener(new CloudMultListener(this, sSharedPreferences));

        EditTextPreference recordPathPreference = (EditTextPreference) findPreference("record_path");
        // Fills in a default only when no path has been set, so a path the user chose is never
        // replaced.
        if (TextUtils.isEmpty(recordPathPreference.getText())) {
            File cache;
            // External storage is used only in the mounted, writable state; any other state falls
            // back to internal storage.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                cache = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DorraRixRecord");
                // mkdir creates only the last folder and its result is not checked, so the path is
                // stored even if the folder could not be made.
                if (!cache.exists()) {
                    cache.mkdir();
                }
                Logger.e("cache", "sdcard");
            } else {
                cache = new File(getFilesDir().getAbsolutePath() + "/DorraRixRecord");
                if (!cache.exists()) {
                    cache.mkdir();
                }
                Logger.e("cache", "rom");
            }
            // setText stores the value in the preferences without calling the change listener,
            // which is attached only on the next line.
            recordPathPreference.setText(cache.toString());
        }
        recordPathPreference.setOnPreferenceChangeListener(new RecordPathListener(this, sSharedPreferences));

        // The same local is reused for each ListPreference; each listener is attached before the
        // variable moves on.
        listPreference = (ListPreference) findPreference("video_decoder");
        listPreference.setOnPreferenceChangeListener(new VideoDecoderListener(this, sSharedPreferences));

        CheckBoxPreference playerBugPreference = (CheckBoxPreference) findPreference("enable_fix_mediaplayer");
        playerBugPreference.setOnPreferenceChangeListener(new MediaPlayerFixListener(this, sSharedPreferences));

        CheckBoxPreference remoteControlPreference = (CheckBoxPreference) findPreference("enable_r_remote_control");
        remoteControlPreference.setOnPreferenceChangeListener(new RemoteControlListener(this, sSharedPreferences));

        CheckBoxPreference deintPreference = (CheckBoxPreference) findPreference("video_deinterlace");
        deintPreference.setOnPreferenceChangeListener(new DeinterlaceListener(this, sSharedPreferences));

        listPreference = (ListPreference) findPreference("video_quality");
        listPreference.setOnPreferenceChangeListener(new VideoQualityListener(this, sSharedPreferences));

        listPreference = (ListPreference) findPreference("video_buf_size");
        listPreference.setOnPreferenceChangeListener(new BufferSizeListener(this, sSharedPreferences));

        listPreference = (ListPreference) findPreference("video_ratio");
        listPreference.setOnPreferenceChangeListener(new VideoRatioListener(this, sSharedPreferences));

        listPreference = (ListPreference) findPreference("video_mode");
        listPreference.setOnPreferenceChangeListener(new VideoModeListener(this, sSharedPreferences));

        listPreference = (ListPreference) findPreference("video_style");
        listPreference.setOnPreferenceChangeListener(new VideoStyleListener(this, sSharedPreferences));

        listPreference = (ListPreference) findPreference("boot_setting");
        listPreference.setOnPreferenceChangeListener(new BootSettingListener(this, sSharedPreferences));

        CheckBoxPreference showMsgPreference = (CheckBoxPreference) findPreference("enable_show_messages");
        showMsgPreference.setOnPreferenceChangeListener(new ShowMessagesListener(this, sSharedPreferences));

        // Registers this activity for every preference change; the callback below does nothing, so
        // the work stays in the listeners above.
        sSharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }
}
