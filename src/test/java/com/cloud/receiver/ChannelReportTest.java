package com.cloud.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cloud.fragment.PostFragment;
import com.cloud.global.DorraRixApplication;
import com.cloud.host.TvHost;
import com.dorrarix.sdk.DorraRixCore;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChannelReportTest {

    private static void longPress(TvHost host, PostFragment posts, int position) {
        posts.postGrid.getOnItemLongClickListener().onItemLongClick(posts.postGrid, null, position, position);
        host.settle();
    }

    @Test
    public void aLongPressTogglesAFavouriteHereAndOnTheServerAndABrokenReportReachesIt() throws Exception {
        TvHost host = TvHost.atHome();
        String device = DorraRixCore.getDeviceCode();

        PostFragment free = host.category(1);
        longPress(host, free, 0);
        assertEquals("Added to your favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(Set.of(102), TvHost.backend().favourites(device));
        assertEquals(102, DorraRixApplication.getInstance().getDatabase().getFavoriteChannels().get(0).getChannelId());

        host.front().finish();
        host.settle();
        PostFragment favourites = host.category(2);
        assertEquals(1, favourites.adapter.getCount());
        assertEquals("Musica Viva", favourites.adapter.getChannel(0).getName());

        longPress(host, favourites, 0);
        assertEquals("Removed from your favorites", ShadowToast.getTextOfLatestToast());
        assertTrue(TvHost.backend().favourites(device).isEmpty());
        assertTrue(DorraRixApplication.getInstance().getDatabase().getFavoriteChannels().isEmpty());

        // the players report a broken channel with the same broadcast, method 4
        host.app.sendBroadcast(new Intent("com.cloud.receiver.channel_receiver")
                .putExtra("method", 4).putExtra("channelId", 101));
        host.settle();
        assertEquals(1, TvHost.backend().brokenReports(101));
    }
}
