/*
 * Robolectric test that browses from the home screen into categories. In the free category 771,
 * clicking its single channel opens PlayerActivity with the stream location, channel id and
 * category as extras. After going back home twice, a channel in the premium category 772 opens
 * OrderActivity for that channel's package.
 */
package com.cloud.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cloud.activity.ChannelActivity;
import com.cloud.activity.OrderActivity;
import com.cloud.activity.PlayerActivity;
import com.cloud.host.TvHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    private TvHost host;

    @Before
    public void startToTheHomeScreen() throws Exception {
        host = TvHost.atHome();
    }

    @Test
    public void aCategoryShowsItsChannelsAndAClickPlaysOneOrOrdersItsPackage() {
        PostFragment posts = host.category(1);
        // Gallery index 1 must map to category 771, as the order checked in StartTest shows.
        assertEquals(771, ((ChannelActivity) host.front()).category);
        // the free channels' first category is Music
        assertEquals(1, posts.adapter.getCount());
        assertEquals("Musica Viva", posts.adapter.getChannel(0).getName());
        assertEquals("http://files.mediahost.example/media/musicaviva.png", posts.adapter.getChannel(0).getLogoUrl());

        posts.postGrid.performItemClick(null, 0, 0);
        host.settle();
        assertTrue(host.front() instanceof PlayerActivity);
        Intent play = host.front().getIntent();
        // The player receives the stream address under itemLocation, not under url as the
        // first-play dialog sends it.
        assertEquals("p2p://files.mediahost.example:80/musicaviva", play.getStringExtra("itemLocation"));
        assertEquals(102, play.getIntExtra("channelId", 0));
        assertEquals(771, play.getIntExtra("currentCategory", 0));

        // back home, the premium category lists packages that this device has not bought
        host.front().finish();
        // Each finish is settled before the next, so that front returns the channel screen and
        // then the home screen.
        host.settle();
        host.front().finish();
        host.settle();
        posts = host.category(3);
        assertEquals(772, ((ChannelActivity) host.front()).category);
        int packageId = posts.adapter.getChannel(0).getPackageId();
        // Either unbought package may be listed first, so both ids are accepted.
        assertTrue(packageId == 2 || packageId == 3);
        posts.postGrid.performItemClick(null, 0, 0);
        host.settle();
        assertTrue(host.front() instanceof OrderActivity);
        // The order screen must receive the package id of the channel that was clicked.
        assertEquals(packageId, host.front().getIntent().getIntExtra("packageId", 0));
    }
}
