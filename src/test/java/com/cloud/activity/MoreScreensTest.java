/*
 * Robolectric tests for screens that are opened by an explicit intent, or by a fragment added
 * straight to the home activity. The tests cover an ad screen that finds no ad and passes on to
 * the channel list with a toast. They cover a first-play confirmation dialog that opens the video
 * player with the channel's extras and finishes the home activity. They also cover a web-view
 * fragment that loads the forum page. Each test starts from the home screen built in the @Before
 * method, and calls settle after each action so that pending work runs before the assertions.
 */
package com.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.cloud.fragment.FirstPlayerDialogFragment;
import com.cloud.fragment.WebViewFragment;
import com.cloud.host.TvHost;
import com.cloud.player.VideoActivity;

import java.util.List;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The screens that start by their intents, and the fragments that show in the app's activities. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {
    /**
     * Reassigned before every test; the tests read the front activity, the visible texts, dialogs
     * and web pages through it.
     */
    private TvHost host;

    @Before
    public void startToTheHomeScreen() throws Exception {
        host = TvHost.atHome();
    }

    @Test
    public void theAdScreenGoesOnToTheChannelsWhenNoAdComes() {
        host.launch(new Intent(host.app, FullAdActivity.class));
        // With no ad to show, the ad screen hands over to ChannelActivity, and the toast is the
        // only sign of the reason.
        assertTrue(host.front() instanceof ChannelActivity);
        assertEquals("No ad found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePlayConfirmationOpensTheChannelInTheVideoPlayer() {
        FragmentActivity home = (FragmentActivity) host.front();
        // Only the channel id 101, the category 771 and the stream address are passed, and the
        // fragment is shown directly on the home activity's fragment manager.
        FirstPlayerDialogFragment.newInstance(101, 771, "p2p://files.mediahost.example:80/news24")
                .show(home.getSupportFragmentManager(), "first");
        host.settle();
        assertTrue(host.texts().contains("Play this channel?"));
        host.clickDialog(DialogInterface.BUTTON_POSITIVE);

        assertTrue(host.front() instanceof VideoActivity);
        Intent play = host.front().getIntent();
        // The name "News 24" is not among the arguments, so it must be looked up from channel id
        // 101.
        assertEquals("News 24", play.getStringExtra("channelName"));
        assertEquals(101, play.getIntExtra("channelId", 0));
        assertEquals("p2p://files.mediahost.example:80/news24", play.getStringExtra("url"));
        // Accepting also finishes the activity that showed the dialog.
        assertTrue(home.isFinishing());
    }

    @Test
    public void theForumFragmentLoadsTheForumThatTheBackendServes() throws Exception {
        FragmentActivity home = (FragmentActivity) host.front();
        // commitNow adds the fragment over the activity's content view synchronously, so settle
        // only has to let the page load.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WebViewFragment()).commitNow();
        host.settle();
        // Exactly one page is expected, given as its address followed by its quoted title.
        assertEquals(List.of("http://getaerostream.example/forum \"Forum\""), host.pages());
    }
}
