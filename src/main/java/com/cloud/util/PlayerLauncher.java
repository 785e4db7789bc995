/*
 * Starts playback of a stream URL for the channel held by the application object. It picks one of
 * three targets from preferences and a cached CPU probe: an external viewer through an ACTION_VIEW
 * intent, PlayerActivity for the "hw+" decoder, or VideoActivity otherwise. Every target gets the
 * channel's id, channel id, name, current EPG text and the remote-control flag. Launch failures
 * are caught and shown as a toast, and a null activity does nothing.
 */
package com.cloud.util;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.cloud.activity.PlayerActivity;
import com.cloud.global.DorraRixApplication;
import com.cloud.player.VideoActivity;
import com.cloud.tv.R;
import com.dorrarix.sdk.bean.ChannelBean;
import com.dorrarix.sdk.utils.CPU;

public final class PlayerLauncher {

    /**
     * Probe result cached across calls. -1 means not yet probed, and any value of 0 or less
     * triggers another probe on the next call.
     */
    private static int lastCpuFeature = -1;

    /**
     * 启动播放器
     * 
     * @param activity
     *            当前Activity
     * @param url
     *            播放URL
     * @param currentCategory
     *            当前频道对应的分类Category
     */
    public static void launchPlayer(Activity activity, String url, int currentCategory) {
        if (activity != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
            // The defaults (true here, "hw+" below) mean a fresh install uses PlayerActivity on a
            // capable CPU.
            boolean enableNativePlayer = pref.getBoolean("enable_native_player", true);
            String decoder = pref.getString("video_decoder", "hw+");
            boolean isRremoteControl = pref.getBoolean("enable_r_remote_control", false);
            boolean enableRtmpSupport = pref.getBoolean("enable_rtmp_support", false);
            // Must be set before calling: the EPG lookup below runs outside any try and
            // dereferences it.
            ChannelBean currentChannel = DorraRixApplication.getInstance().currentChannel;
            String channelEpg = DorraRixApplication.getInstance().getDatabase().getCurrentEpgContent(currentChannel.getOfficalId());
            // Stays 10 if the probe throws, which counts as capable and keeps the in-app players.
            int cpuFeature = 10;
            if (lastCpuFeature <= 0) {
                try {
                    cpuFeature = CPU.getFeature();
                } catch (Exception e) {
                }
                lastCpuFeature = cpuFeature;
            } else {
                cpuFeature = lastCpuFeature;
            }
            if (!enableNativePlayer || cpuFeature <= 5) {
                try {
                    Intent play = new Intent(Intent.ACTION_VIEW);
                    play.putExtra("Id", currentChannel.getId());
                    play.putExtra("channelId", currentChannel.getChannelId());
                    play.putExtra("channelName", currentChannel.getName());
                    play.putExtra("channelEpg", channelEpg);
                    play.putExtra("title", "StreamBox");
                    play.putExtra("isRremoteControl", isRremoteControl);
                    play.setDataAndType(Uri.parse(url), "video/*");
                    // Request code 12 identifies this launch in the activity's onActivityResult;
                    // this path passes no category.
                    activity.startActivityForResult(play, 12);
                } catch (Exception e) {
                    Toast.makeText(activity, R.string.player_videoview_error_text_unknown, Toast.LENGTH_LONG).show();
                }
            } else {
                try {
                    if (TextUtils.equals(decoder, "hw+")) {
                        Intent playerIntent = new Intent(activity, PlayerActivity.class);
                        // PlayerActivity reads the URL from "itemLocation" and also gets the RTMP
                        // flag, which VideoActivity does not.
                        playerIntent.putExtra("itemLocation", url);
                        playerIntent.putExtra("Id", currentChannel.getId());
                        playerIntent.putExtra("channelId", currentChannel.getChannelId());
                        playerIntent.putExtra("channelName", currentChannel.getName());
                        playerIntent.putExtra("channelEpg", channelEpg);
                        playerIntent.putExtra("currentCategory", currentCategory);
                        playerIntent.putExtra("isRremoteControl", isRremoteControl);
                        playerIntent.putExtra("enableRtmpSupport", enableRtmpSupport);
                        activity.startActivity(playerIntent);
                    } else {
                        Intent videoIntent = new Intent(activity, VideoActivity.class);
                        videoIntent.putExtra("Id", currentChannel.getId());
                        videoIntent.putExtra("channelId", currentChannel.getChannelId());
                        videoIntent.putExtra("channelName", currentChannel.getName());
                        videoIntent.putExtra("channelEpg", channelEpg);
                        videoIntent.putExtra("currentCategory", currentCategory);
                        videoIntent.putExtra("isRremoteControl", isRremoteControl);
                        // VideoActivity takes the URL under "url" instead.
                        videoIntent.putExtra("url", url);
                        activity.startActivity(videoIntent);
                    }
                } catch (Exception e) {
                    Toast.makeText(activity, R.string.player_videoview_error_text_unknown, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
