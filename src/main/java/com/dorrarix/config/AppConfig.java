package com.dorrarix.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrarix.R;
import com.dorrarix.sdk.bean.ChannelBean;
import com.dorrarix.sdk.bean.ItemBean;
import com.dorrarix.sdk.bean.SourceBean;
import com.dorrarix.sdk.utils.AppUtils;
import com.dorrarix.sdk.utils.UsbStorageHelper;

import java.util.ArrayList;

/**
 * The settings of the newer screens: each is kept as the position of its chosen option, under the
 * name of its title (pref_tit_...), in the preferences file "app_config".
 */
public final class AppConfig {
    private static AppConfig instance;

    /**
     * The settings, in the order of the settings page, with their options (0: the record path,
     * whose option is the folder).
     */
    private static final int[][] SETTINGS = {
            {R.string.pref_tit_language, R.array.language_titles},
            {R.string.pref_tit_new_ui, R.array.new_ui_titles},
            {R.string.pref_tit_control_method, R.array.control_method_titles},
            {R.string.pref_tit_api_server, R.array.net_select_entries},
            {R.string.pref_tit_boot, R.array.boot_titles},
            {R.string.pref_tit_save_preference, R.array.off_on},
            {R.string.pref_tit_system_style, R.array.system_style_titles},
            {R.string.pref_tit_fast_play, R.array.off_on},
            {R.string.pref_tit_reverse_tv_remote, R.array.off_on},
            {R.string.pref_tit_messages, R.array.off_on},
            {R.string.pref_tit_immersive, R.array.off_on},
            {R.string.pref_tit_focus, R.array.off_on},
            {R.string.pref_title_enable_p2p_lib_fix, R.array.off_on},
            {R.string.pref_title_enable_external_player, R.array.off_on},
            {R.string.pref_tit_fix, R.array.off_on},
            {R.string.pref_title_enable_background_play, R.array.off_on},
            {R.string.pref_tit_video_decoder, R.array.video_decoder_titles},
            {R.string.pref_tit_view_mode, R.array.video_mode_titles},
            {R.string.pref_tit_video_quality, R.array.video_quality_titles},
            {R.string.pref_tit_buf_size, R.array.buf_size_titles},
            {R.string.pref_tit_enable_dns, R.array.off_on},
            {R.string.pref_tit_enable_turbo, R.array.off_on},
            {R.string.pref_tit_cdn_protocol, R.array.cdn_protocol_titles},
            {R.string.pref_tit_enable_logcat_service, R.array.off_on},
            {R.string.pref_tit_record_path, 0},
    };
    private static final String[] ROW_COLOURS = {"#1b3a57", "#243f2e"};

    private final Context context;
    private final SharedPreferences preferences;

    private AppConfig(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppConfig(context.getApplicationContext());
        }
        return instance;
    }

    public static AppConfig getInstance() {
        return getInstance(AppUtils.getContext());
    }

    private String key(int type) {
        return context.getResources().getResourceEntryName(type);
    }

    /**
     * The position of the setting's chosen option, 0 when none is chosen yet.
     */
    public int getIndex(int type) {
        return preferences.getInt(key(type), 0);
    }

    public void setIndex(int type, int index) {
        preferences.edit().putInt(key(type), index).apply();
    }

    public void setValue(int type, int index) {
        setIndex(type, index);
    }

    /**
     * The settings of the settings page: each named by its title, of the type of its title.
     */
    public ArrayList<ItemBean> getSettingItems() {
        ArrayList<ItemBean> items = new ArrayList<ItemBean>();
        for (int[] setting : SETTINGS) {
            ItemBean item = new ItemBean(context.getString(setting[0]), setting[0]);
            item.setType(setting[0]);
            items.add(item);
        }
        return items;
    }

    /**
     * The setting's options, of its type, the chosen one selected.
     */
    public ArrayList<ItemBean> getOptions(int type) {
        String[] titles = {getStartPath()};
        for (int[] setting : SETTINGS) {
            if (setting[0] == type && setting[1] != 0) {
                titles = context.getResources().getStringArray(setting[1]);
            }
        }
        ArrayList<ItemBean> options = new ArrayList<ItemBean>();
        int index = getIndex(type);
        for (int i = 0; i < titles.length; i++) {
            ItemBean option = new ItemBean(titles[i], i);
            option.setType(type);
            option.setSelected(i == index);
            options.add(option);
        }
        return options;
    }

    /**
     * The colour of the setting's row on the settings page: the rows alternate.
     */
    public String getBackgroundColor(int type) {
        for (int i = 0; i < SETTINGS.length; i++) {
            if (SETTINGS[i][0] == type) {
                return ROW_COLOURS[i % ROW_COLOURS.length];
            }
        }
        return null;
    }

    /**
     * Whether the favourites show as the newer grid of cards (the new UI, the default) or as the
     * older grid.
     */
    public boolean useNewPostLayout(boolean defaultValue) {
        return preferences.contains(key(R.string.pref_tit_new_ui)) ? getIndex(R.string.pref_tit_new_ui) == 0 : defaultValue;
    }

    /**
     * Keep my choices: a category's entry resumes its last channel.
     */
    public boolean isLastChannelCacheEnabled() {
        return getIndex(R.string.pref_tit_save_preference) == 1;
    }

    /**
     * Show messages: the service's messages run over the video.
     */
    public boolean isDanmakuEnabled() {
        return getIndex(R.string.pref_tit_messages) == 1;
    }

    /**
     * The control method is a touch screen: a touch focuses what it clicks.
     */
    public boolean isFocusOnTouch() {
        return getIndex(R.string.pref_tit_control_method) == 2;
    }

    /**
     * The control method is a mouse: the pointer focuses what it is over.
     */
    public boolean isHoverEnabled() {
        return getIndex(R.string.pref_tit_control_method) == 1;
    }

    /**
     * The folder of the recordings and screenshots (the record path), at first the device's own
     * storage.
     */
    public String getStartPath() {
        return preferences.getString(key(R.string.pref_tit_record_path) + "_folder", UsbStorageHelper.getInstance().listStorages().get(0));
    }

    public void setStartPath(String path) {
        preferences.edit().putString(key(R.string.pref_tit_record_path) + "_folder", path).apply();
    }

    /**
     * The position of the channel's chosen source, 0 (its first) unless one was chosen.
     */
    public int getSourceIndex(int channelId) {
        return preferences.getInt("source_" + channelId, 0);
    }

    public SourceBean getDefaultSource(ChannelBean channel) {
        return channel.getSources().get(0);
    }
}
