package com.dorrarix.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cloud.global.DorraRixApplication;
import com.cloud.player.VideoActivity;
import com.cloud.util.PlayerLauncher;
import com.dorrarix.BaseActivity;
import com.dorrarix.R;
import com.dorrarix.config.AppConfig;
import com.dorrarix.sdk.AppUrls;
import com.dorrarix.sdk.DorraRixCore;
import com.dorrarix.sdk.LogcatService;
import com.dorrarix.sdk.bean.ChannelBean;
import com.dorrarix.sdk.bean.SourceBean;
import com.dorrarix.sdk.http.JsonHttpResponseHandler;
import com.dorrarix.sdk.http.RequestParams;
import com.dorrarix.sdk.utils.ApiClient;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Hands the newer screens' channels to the app's players, and the device's log to the server.
 */
public final class ChannelLauncher {
    /**
     * The live players' category of the favourites.
     */
    private static final int FAVOURITES = 773;

    /**
     * Asks the server for the stream of the channel's source and plays it in the app's player, in
     * the player's category of the menu entry (its favourites for the favourites' lists).
     */
    public static void launch(final BaseActivity activity, int channelId, String channelName, SourceBean source, int menuId, int layoutId) {
        play(activity, channelId, channelName, source.getParams(), layoutId == R.string.fav_channel ? FAVOURITES : menuId, -1);
    }

    /**
     * Plays the channel by its source in the app's player, in that category.
     */
    public static void launchChannel(BaseActivity activity, int channelId, String channelName, String sourceId, int category, int openType) {
        play(activity, channelId, channelName, sourceId, category, openType);
    }

    public static void playChannel(BaseActivity activity, int channelId, String channelName, String sourceId, int category, int openType) {
        launchChannel(activity, channelId, channelName, sourceId, category, openType);
    }

    private static void play(final BaseActivity activity, int channelId, String channelName, String sourceId, final int category, int openType) {
        ChannelBean channel = DorraRixApplication.getInstance().getDatabase().getChannelById(String.valueOf(channelId));
        if (channel == null) {
            activity.showError(activity.getString(R.string.loading_data_error));
            return;
        }
        remember(channelId, channelName, sourceId, category, openType);
        DorraRixApplication.getInstance().currentChannel = channel;
        activity.showLoading();
        DorraRixCore.getStreamCode(sourceId, DorraRixCore.getDeviceCode(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.optInt("error_code", -1) == 0) {
                    PlayerLauncher.launchPlayer(activity, response.optString("stream"), category);
                } else {
                    activity.showError(response.optString("message"));
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                activity.showError(String.valueOf(error));
            }

            @Override
            public void onFinish() {
                activity.hideLoading();
            }
        });
    }

    /**
     * The last channel, which the home screen resumes (and, per category, a category's entry).
     */
    private static void remember(int channelId, String channelName, String sourceId, int category, int openType) {
        SharedPreferences.Editor values = DorraRixCore.getPreferences().edit();
        for (String key : new String[] {"", "||" + category}) {
            values.putInt("cache_last_channel_id" + key, channelId).putString("cache_last_source_id" + key, sourceId)
                    .putString("cache_last_channel_name" + key, channelName).putInt("cache_last_channel_category" + key, category)
                    .putInt("cache_last_channel_type_id" + key, openType);
        }
        values.apply();
    }

    /**
     * Plays the channel (by its stream code) in the app's video player, from no screen (a
     * reservation that is due).
     */
    public static void playChannel(final Context context, final int channelId, final String channelName, String channelCode) {
        DorraRixCore.getStreamCode(channelCode, DorraRixCore.getDeviceCode(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.optInt("error_code", -1) == 0) {
                    context.startActivity(new Intent(context, VideoActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("url", response.optString("stream")).putExtra("channelId", channelId)
                            .putExtra("channelName", channelName).putExtra("currentCategory", FAVOURITES));
                }
            }
        });
    }

    /**
     * Starts the app's recorder on the channel's stream (by its stream code), into the "ott" folder
     * of the storage chosen in the settings, where the Recordings page lists it.
     */
    public static void recordChannel(final Context context, final String channelName, String channelCode) {
        DorraRixCore.getStreamCode(channelCode, DorraRixCore.getDeviceCode(), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response.optInt("error_code", -1) == 0) {
                    context.sendBroadcast(new Intent("com.cloud.receiver.record_receiver").setPackage(context.getPackageName())
                            .putExtra("method", 5).putExtra("channelName", channelName)
                            .putExtra("url", DorraRixCore.getSteamLocalUrl(response.optString("stream"), DorraRixCore.getDeviceCode()))
                            .putExtra("path", new File(AppConfig.getInstance().getStartPath(), "ott").getPath()));
                }
            }
        });
    }

    /**
     * Sends the device's log (what LogcatService kept, else none) to the server.
     */
    public static void sendLog(final BaseActivity activity) {
        RequestParams params = new RequestParams();
        params.put("version", DorraRixCore.getVersionName());
        File log = LogcatService.getLogFile();
        try {
            params.put("log", log.isFile() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "");
        } catch (java.io.IOException e) {
            params.put("log", e.toString());
        }
        ApiClient.post(AppUrls.getSendLogUrl(), params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                activity.showToast(R.string.log_sent);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                activity.showError(String.valueOf(error));
            }
        });
    }
}
