package com.cloud.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.cloud.activity.PlayerActivity;
import com.cloud.global.DorraRixApplication;
import com.cloud.host.TvHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LastChannelTest {

    @Test
    public void theLastChannelIsStoredAndPlayedAgainAfterABoot() throws Exception {
        TvHost host = TvHost.atHome();

        // a player reports the channel it plays
        host.app.sendBroadcast(new Intent("com.cloud.receiver.tv_receiver")
                .putExtra("channelId", 101).putExtra("currentCategory", 771));
        host.settle();
        SharedPreferences settings = DorraRixApplication.getInstance().getSettings();
        assertEquals(101, settings.getInt("last_channel_id", 0));
        assertEquals(771, settings.getInt("last_category", 0));
        assertEquals("News 24", DorraRixApplication.getInstance().currentChannel.getName());

        PreferenceManager.getDefaultSharedPreferences(host.app).edit().putString("boot_setting", "channel").commit();
        host.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        host.settle();

        assertTrue(host.front() instanceof PlayerActivity);
        assertEquals(101, host.front().getIntent().getIntExtra("channelId", 0));
        assertEquals("p2p://files.mediahost.example:80/news24", host.front().getIntent().getStringExtra("itemLocation"));
    }
}
