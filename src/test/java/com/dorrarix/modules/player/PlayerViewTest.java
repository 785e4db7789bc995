package com.dorrarix.modules.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.cloud.host.TvHost;
import com.dorrarix.R;
import com.dorrarix.config.AppConfig;
import com.dorrarix.modules.home.activity.HomeActivity;
import com.dorrarix.modules.player.views.ChannelVideoView;
import com.dorrarix.modules.player.views.FullscreenVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * No screen of the layer shows its player views: each is put on the home screen here, as a screen of
 * the layer would, and given a channel's live stream.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerViewTest {
    private static final String NEWS_24 = "http://api.tvbackend.example/live/news24";
    private TvHost host;

    @Before
    public void startTheHomeScreen() throws Exception {
        host = TvHost.atHome();
        host.launch(new Intent(host.app, HomeActivity.class));
    }

    private <T extends ViewGroup> T show(T view) {
        host.front().addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        host.settle();
        return view;
    }

    @Test
    public void theChannelViewPlaysTheChannelWithTheServicesMessagesOverIt() {
        AppConfig.getInstance().setIndex(R.string.pref_tit_messages, 1);
        ChannelVideoView video = show(new ChannelVideoView(host.front()));
        video.setVideoPath(NEWS_24);
        assertTrue(host.waitFor(video::isPlaying, 20));

        video.startDanmaku();
        assertFalse(video.isDanmakuPlaying());
        video.sendDanmaku("Goal!||Half time soon", false);
        host.settle();
        // the view has handed the messages to its overlay, which runs them
        assertTrue(video.isDanmakuPlaying());
    }

    @Test
    public void theServicesOwnMessagesShowWhileTheViewersMessagesAreOff() {
        AppConfig.getInstance().setIndex(R.string.pref_tit_messages, 0);
        ChannelVideoView video = show(new ChannelVideoView(host.front()));
        video.setVideoPath(NEWS_24);
        assertTrue(host.waitFor(video::isPlaying, 20));

        video.sendDanmaku("Goal!", true);
        // the view switches its overlay on and hands the message to it five seconds on
        assertTrue(host.waitFor(video::isDanmakuPlaying, 20));
    }

    @Test
    public void theFullscreenViewShowsItsControlsAndTheCenterKeyPauses() {
        FullscreenVideoView video = show(new FullscreenVideoView(host.front()));
        video.setVideoPath(NEWS_24, "News 24");
        assertTrue(host.waitFor(video::isPlaying, 20));
        assertTrue(video.isPanelVisible());
        assertTrue(host.texts().contains("News 24"));

        video.requestFocus();
        host.press("DPAD_CENTER");
        assertFalse(video.isPlaying());
        host.press("DPAD_CENTER");
        assertTrue(video.isPlaying());

        // the controls stay while the viewer drags the position
        video.onStartTrackingTouch(null);
        host.settle();
        assertTrue(video.isPanelVisible());
    }
}
