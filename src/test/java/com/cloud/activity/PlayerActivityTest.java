/*
 * Robolectric tests of the live channel player. A channel is opened from a home category, and the
 * tests check that the media player is started on a local address that ends in the stream id, and
 * that the streaming engine holds only that stream. They also check channel switching with the
 * remote, the buttons that report and rate a channel, recording to a file, the aspect toggle, and
 * the dialog that reports a broken channel after playback fails. The play and assertPlays helpers
 * are shared by the tests, and each test starts at the home screen.
 */
package com.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.cloud.fragment.PostFragment;
import com.cloud.fragment.TopListFragment;
import com.cloud.global.DorraRixApplication;
import com.cloud.host.TvHost;
import com.cloud.tv.R;
import com.forcetech.android.ForceTV;

import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * JUnit creates this folder before each test and removes it afterwards; the recording test
     * points the record_path preference at it.
     */
    @Rule
    public TemporaryFolder records = new TemporaryFolder();
    private TvHost host;

    @Before
    public void startToTheHomeScreen() throws Exception {
        host = TvHost.atHome();
    }

    /** Opens a category of the home screen and plays its first channel. */
    private PlayerActivity play(int category) {
        // The index follows the home gallery's order: 0 opens the free trial category 770, and 1
        // opens the free channels, 771.
        PostFragment posts = host.category(category);
        // A click at position 0 with no view is enough for the grid's item listener; settle then
        // lets the player start.
        posts.postGrid.performItemClick(null, 0, 0);
        host.settle();
        return (PlayerActivity) host.front();
    }

    private static void assertPlays(PlayerActivity player, String stid) {
        ShadowMediaPlayer media = shadowOf(player.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.STARTED, media.getState());
        // Port 9907 on the loopback address, followed by the stream id, is where the player is
        // expected to fetch the stream from the engine.
        assertEquals(DataSource.toDataSource("http://127.0.0.1:9907/" + stid), media.getDataSource());
        // Map equality means the engine holds this one stream and nothing else, so after a switch
        // the previous stream must be gone.
        assertEquals(Map.of(stid, "files.mediahost.example:80"), ForceTV.channels());
    }

    @Test
    public void aChannelPlaysFromTheEngineAndTheRemoteSwitchesToTheNextOfItsCountry() {
        PostFragment posts = host.category(1);
        TopListFragment menu = (TopListFragment) ((ChannelActivity) host.front()).getSupportFragmentManager()
                .findFragmentById(R.id.list_fragment);
        // the free channels' second category: News
        posts.showCategory(menu.adapter.getItemInfo(0, 1));
        // The first News channel must be News 24, so that the ids checked below refer to it.
        assertEquals("News 24", posts.adapter.getChannel(0).getName());
        posts.postGrid.performItemClick(null, 0, 0);
        host.settle();
        PlayerActivity player = (PlayerActivity) host.front();
        assertPlays(player, "news24");
        // the player reports the channel that it plays
        assertEquals(101, DorraRixApplication.getInstance().getSettings().getInt("last_channel_id", 0));

        // the next channel of the same country asks its stream, which the engine then plays
        host.press("DPAD_RIGHT");
        // Polls for up to 10 seconds until the player's id is 109 and the engine has the new
        // stream, because the switch is not finished when press returns.
        assertTrue(host.waitFor(() -> player.channelId == 109 && ForceTV.channels().containsKey("worldweather"), 10));
        host.settle();
        assertPlays(player, "worldweather");
        assertEquals(109, DorraRixApplication.getInstance().getSettings().getInt("last_channel_id", 0));
    }

    @Test
    public void theButtonsReportTheChannelRecordItAndChangeTheAspect() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(host.app).edit()
                .putString("record_path", records.getRoot().getPath()).commit();
        // The first channel of the free trial category plays the docuearth stream, which is
        // channel 104.
        PlayerActivity player = play(0);
        assertPlays(player, "docuearth");
        // The rating is read before the clicks so that the change can be checked as a difference,
        // whatever the backend's starting value is.
        int rating = TvHost.backend().rating(104);

        player.findViewById(R.id.ImageButton_channel_2).performClick();
        host.settle();
        player.findViewById(R.id.ImageButton_channel_3).performClick();
        host.settle();
        // After both clicks the backend holds exactly one slow report for channel 104 and a rating
        // 5 higher; the test does not tell which button did which.
        assertEquals(1, TvHost.backend().slowReports(104));
        assertEquals(rating + 5, TvHost.backend().rating(104));

        player.findViewById(R.id.ImageButton_record).performClick();
        host.settle();
        File[] recorded = records.getRoot().listFiles();
        // The first record click creates exactly one file, named after the channel and ending in
        // .ts.
        assertEquals(1, recorded.length);
        assertTrue(recorded[0].getName().startsWith("Docu_Earth") && recorded[0].getName().endsWith(".ts"));
        // Waits up to 10 seconds until more than 65,536 bytes are written, which shows that data
        // is actually flowing into the file.
        assertTrue(host.waitFor(() -> recorded[0].length() > 64 * 1024, 10));
        player.findViewById(R.id.ImageButton_record).performClick();
        host.settle();
        // The second click stops the recording: the size read right after must stay the same for
        // the next 1.5 seconds.
        long size = recorded[0].length();
        Thread.sleep(1500);
        assertEquals(size, recorded[0].length());

        assertEquals(1, player.aspectMode);
        player.findViewById(R.id.ImageButton_aspect).performClick();
        // No settle comes before this read, so the click must change the aspect mode at once.
        assertEquals(2, player.aspectMode);
    }

    @Test
    public void aFailedStreamOffersToReportTheChannelAsBroken() throws Exception {
        // a recording that is gone, as the launcher hands it to the player
        host.launch(new Intent(host.app, PlayerActivity.class).putExtra("itemLocation", "file:///sdcard/gone.ts")
                .putExtra("channelId", 103).putExtra("currentCategory", 771));
        // Passing the texts as the message shows everything on screen when the dialog text is
        // missing.
        assertTrue(host.texts().toString(), host.texts().contains("Playback failed"));
        host.clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The report goes against channel 103, which is taken from the launch intent's extra.
        assertEquals(1, TvHost.backend().brokenReports(103));
        assertFalse(host.front() instanceof PlayerActivity);
    }
}
