/*
 * Drives the video screen through TvHost, each test on a fresh device from TvHost.atHome. One test
 * reaches the screen from the home screen's channel grid. It checks that the player service's
 * MediaPlayer has started on the stream address the activity chose, then steps the channel, the
 * screen-size mode and play/pause. The other launches the screen directly with category 1 and
 * channel 101, and expects the bad-link toast and one broken report on the backend, which all
 * hosts share.
 */
package com.cloud.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.cloud.activity.ChannelActivity;
import com.cloud.fragment.PostFragment;
import com.cloud.fragment.TopListFragment;
import com.cloud.host.TvHost;
import com.cloud.tv.R;
import com.forcetech.android.ForceTV;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    /**
     * Ties the whole chain together: the activity's mediaUri, the MediaPlayer read by reflection
     * from the bound PlayerService (which must be STARTED on that same address), and an entry for
     * the stream code in ForceTV's channels.
     */
    private static void assertPlays(VideoActivity video, String stid) throws Exception {
        assertEquals(Uri.parse("http://127.0.0.1:9907/" + stid), video.mediaUri);
        Field player = PlayerService.class.getDeclaredField("player");
        player.setAccessible(true);
        ShadowMediaPlayer media = shadowOf((MediaPlayer) player.get(video.playerService));
        assertEquals(ShadowMediaPlayer.State.STARTED, media.getState());
        assertEquals(DataSource.toDataSource("http://127.0.0.1:9907/" + stid), media.getDataSource());
        assertTrue(ForceTV.channels().containsKey(stid));
    }

    @Test
    public void anotherDecoderPlaysTheChannelInTheVideoScreenWhoseOverlaySwitchesIt() throws Exception {
        TvHost host = TvHost.atHome();
        PreferenceManager.getDefaultSharedPreferences(host.app).edit().putString("video_decoder", "sw").commit();
        PostFragment posts = host.category(1);
        TopListFragment menu = (TopListFragment) ((ChannelActivity) host.front()).getSupportFragmentManager()
                .findFragmentById(R.id.list_fragment);
        // Shows the first category's second item in the grid, whose first cell is then clicked to
        // start the video screen.
        posts.showCategory(menu.adapter.getItemInfo(0, 1));
        posts.postGrid.performItemClick(null, 0, 0);
        host.settle();

        VideoActivity video = (VideoActivity) host.front();
        assertEquals(101, video.channelId);
        assertPlays(video, "news24");

        // channel up asks the next channel's stream code and plays it
        video.controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // The channel change finishes asynchronously, so waitFor keeps the looper and worker
        // threads running for up to ten seconds until mediaUri turns to the next stream. The
        // settle that follows lets the player start before it is checked.
        assertTrue(host.waitFor(() -> Uri.parse("http://127.0.0.1:9907/worldweather").equals(video.mediaUri), 10));
        host.settle();
        assertEquals(109, video.channelId);
        assertPlays(video, "worldweather");

        // the screen-size button steps the video through its modes
        Field videoMode = VideoActivity.class.getDeclaredField("videoMode");
        videoMode.setAccessible(true);
        // Each click moves videoMode one step on; starting from 0, four clicks give 1, 2, 3 and
        // wrap back to 0.
        for (int mode : new int[] { 1, 2, 3, 0 }) {
            video.controller.findViewById(R.id.mediacontroller_screen_size).performClick();
            assertEquals(mode, videoMode.getInt(video));
        }

        // the remote's play/pause key, pressed and let go, pauses the channel
        video.controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        // The pause is checked only once the up event of the pair has been dispatched.
        video.controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertFalse(video.playerService.isPlaying());
    }

    @Test
    public void aChannelWithoutALinkEndsTheVideoScreenWithTheBadLinkMessage() throws Exception {
        TvHost host = TvHost.atHome();
        // launch settles before it returns, so the toast and the report have already happened by
        // the time they are checked.
        host.launch(new Intent(host.app, VideoActivity.class).putExtra("currentCategory", 1).putExtra("channelId", 101));
        assertTrue(ShadowToast.showedToast(host.app.getString(R.string.msg_bad_link)));
        // the channel is reported as broken
        assertEquals(1, TvHost.backend().brokenReports(101));
    }
}
