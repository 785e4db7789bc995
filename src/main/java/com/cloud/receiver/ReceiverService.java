/*
 * Background service that carries out work handed over by ChannelReceiver and the reservation
 * alarm, chosen by the intent_method extra. Code 1794 saves the last watched channel and category,
 * 1796 starts due reservations, and 1793 runs a per-channel action. Channel lookups query the
 * application's database by id string and set DorraRixApplication's currentChannel. A null intent,
 * as on a sticky restart, does nothing.
 */
package com.cloud.receiver;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.widget.Toast;

import com.cloud.api.RequestCallback;
import com.cloud.global.DorraRixApplication;
import com.cloud.tv.R;
import com.dorrarix.common.helpers.ReserveHelper;
import com.dorrarix.sdk.DorraRixCore;
import com.dorrarix.sdk.bean.ChannelBean;

import java.util.Iterator;

/**
 * 广播接收启动后台处理服务
 * 
 */
public class ReceiverService extends Service {

    /**
     * Every bind returns this same LocalBinder, which adds no methods of its own.
     */
    private  IBinder binder = new LocalBinder();

    public final class LocalBinder extends Binder {
    }

    @Override
    public IBinder onBind(Intent intent) {

        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing or unknown intent_method, including the default 0, matches no case and
            // does nothing.
            switch (intent.getIntExtra("intent_method", 0)) {

                case 1794://最后看的频道

                    int channelId = intent.getIntExtra("channelId", 0);
                    int currentCategory = intent.getIntExtra("currentCategory", 0);

                    // Clears the saved channel and category first, so an id that is not found
                    // below leaves neither one stored.
                    if (channelId != 0) {
                        // 更新最后的设置信息
                        SharedPreferences.Editor prefs = DorraRixApplication.getInstance()
                                .getSettings().edit();
                        prefs.remove("last_channel_id");
                        prefs.remove("last_category");
                        prefs.commit();
                    }
                    // 上次退出时观看的频道对象
                    ChannelBean lastChannel = DorraRixApplication.getInstance()
                            .getDatabase().getChannelById(String.valueOf(channelId));
                    if (lastChannel != null) {
                        // 更新最后的设置信息
                        SharedPreferences.Editor prefs = DorraRixApplication.getInstance()
                                .getSettings().edit();
                        DorraRixApplication.getInstance().currentChannel = lastChannel;
                        // Both values go into one commit, so they are saved together.
                        prefs.putInt("last_channel_id",
                                lastChannel.getChannelId());
                        prefs.putInt("last_category",
                                currentCategory);
                        prefs.commit();
                    }

                    break;

                case 1796: // the alarm of the reservations
                    // Passes this service as the context for starting reservations that are due.
                    ReserveHelper.startDue(this);
                    break;

                case 1793:
                    // position holds the channelId extra and is looked up as a string. An unknown
                    // id ends the request with no action.
                    int position = intent.getIntExtra("channelId", 0);

                    // 当前单击的频道
                    ChannelBean channel = DorraRixApplication.getInstance()
                            .getDatabase().getChannelById(String.valueOf(position));
                    if (channel == null) {
                        break;
                    }
                    DorraRixApplication.getInstance().currentChannel = channel;

                    // A single RequestCallback serves whichever request the method selects.
                    RequestCallback callback = new RequestCallback();

                    switch (intent.getIntExtra("method", 0)) {
                        // Method 1 toggles the favourite. A match by id in the application's
                        // channels list means removal; otherwise the channel is added.
                        case 1:
                            // 收藏
                            int flag = 0;
                            // Removing through the iterator keeps the loop from throwing
                            // ConcurrentModificationException, and breaking after the first match
                            // removes only one entry.
                            for (Iterator<ChannelBean> iterator = DorraRixApplication
                                    .getInstance().channels.iterator(); iterator
                                         .hasNext(); ) {
                                ChannelBean value = iterator.next();
                                if (value.getChannelId() == channel.getChannelId()) {
                                    /* Toggle favorite on local database */
                                    DorraRixApplication
                                            .getInstance()
                                            .getDatabase()
                                            .setFavorite(true,
                                                    channel.getChannelId());
                                    Toast.makeText(
                                            DorraRixApplication.getInstance(),
                                            R.string.player_fav_remove,
                                            Toast.LENGTH_SHORT).show();
                                    /* Send favorite removal */
                                    DorraRixCore.sendChannelFavRemove(
                                            String.valueOf(channel.getChannelId()),
                                            callback);
                                    /* Remove channel from favorites list */
                                    iterator.remove();

                                    // flag records that a match was found, so the add branch below
                                    // runs only when the channel was not in the list.
                                    flag = 1;
                                    break;
                                }
                            }
                            if (flag == 0) {
                                /* Toggle favorite on local database */
                                DorraRixApplication
                                        .getInstance()
                                        .getDatabase()
                                        .setFavorite(false,
                                                channel.getChannelId());
                                Toast.makeText(
                                        DorraRixApplication.getInstance(),
                                        R.string.player_fav_send,
                                        Toast.LENGTH_SHORT).show();
                                /* Send favorite addition */
                                DorraRixCore.sendChannelFavAdd(
                                        String.valueOf(channel.getChannelId()),
                                        callback);
                                // Appending to the in-memory list sends the next toggle for this
                                // channel down the removal path.
                                DorraRixApplication.getInstance().channels
                                        .add(channel);
                            }
                            break;
                        // Methods 2 to 4 each show a toast and send one report for the channel:
                        // slow, vote or broken. Any other method does nothing beyond setting
                        // currentChannel.
                        case 2:// 质量评分
                            Toast.makeText(DorraRixApplication.getInstance(),
                                    R.string.player_slow_send, Toast.LENGTH_SHORT)
                                    .show();

                            DorraRixCore.sendChannelSlow(
                                    String.valueOf(channel.getChannelId()),
                                    callback);
                            break;

                        case 3:// 评分
                            Toast.makeText(DorraRixApplication.getInstance(),
                                    R.string.player_sennd_channel_rating,
                                    Toast.LENGTH_SHORT).show();// 评分
                            DorraRixCore.sendChannelVote(
                                    String.valueOf(channel.getChannelId()),
                                    callback);
                            break;
                        case 4:// 不能播放
                            // Reuses the slow-channel toast text.
                            Toast.makeText(DorraRixApplication.getInstance(),
                                    R.string.player_slow_send, Toast.LENGTH_SHORT)
                                    .show();
                            DorraRixCore.sendChannelBroken(
                                    String.valueOf(channel.getChannelId()),
                                    callback);
                            break;
                    }

                    break;
            }
        }
        // START_STICKY asks the system to restart the service if it is killed, and the restart
        // delivers a null intent.
        return START_STICKY;
    }

}
