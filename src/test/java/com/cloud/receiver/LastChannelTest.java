/*
 * Checks that, after a boot broadcast with the boot setting on "channel", the app opens the player
 * on the channel whose id and category a player stored in the app's settings.
 */
package com.cloud.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
    public void theLastChannelThatThePlayerStoredPlaysAgainAfterABoot() throws Exception {
        TvHost host = TvHost.atHome();
        // what a player stores of the channel that it plays
        DorraRixApplication.getInstance().getSettings().edit()
                .putInt("last_channel_id", 101).putInt("last_category", 771).commit();

        // The boot choice goes into the default shared preferences, which are separate from the
        // app settings that hold the channel.
        PreferenceManager.getDefaultSharedPreferences(host.app).edit().putString("boot_setting", "channel").commit();
        host.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // settle runs the queued work, so the receiver has started the player before front() is
        // read.
        host.settle();

        assertTrue(host.front() instanceof PlayerActivity);
        assertEquals(101, host.front().getIntent().getIntExtra("channelId", 0));
        assertEquals(771, host.front().getIntent().getIntExtra("currentCategory", 0));
        // Only the id and category were stored, so the location has to come from the channel data
        // for id 101.
        assertEquals("p2p://files.mediahost.example:80/news24", host.front().getIntent().getStringExtra("itemLocation"));
    }
}
