/*
 * Holds the centre key on the channel grid of category 1 to add channel 102 as a favourite. It
 * then checks the toast, the backend's favourites for this device's code and the local database.
 * It finishes that screen, opens category 2, where this one favourite is listed, and removes it
 * with the same long press.
 */
package com.cloud.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

    @Test
    public void aLongPressTogglesAFavouriteHereAndOnTheServer() throws Exception {
        TvHost host = TvHost.atHome();
        String device = DorraRixCore.getDeviceCode();

        host.category(1);
        // The LONG_ prefix holds the key past the long-press time, sending repeat events before
        // the key is let go.
        host.press("LONG_DPAD_CENTER");
        assertEquals("Added to your favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(Set.of(102), TvHost.backend().favourites(device));
        assertEquals(102, DorraRixApplication.getInstance().getDatabase().getFavoriteChannels().get(0).getChannelId());

        // Finishing and settling lets the host take this screen off its stack and resume the one
        // below before category 2 is opened.
        host.front().finish();
        host.settle();
        PostFragment favourites = host.category(2);
        assertEquals(1, favourites.adapter.getCount());
        assertEquals("Musica Viva", favourites.adapter.getChannel(0).getName());

        host.press("LONG_DPAD_CENTER");
        assertEquals("Removed from your favorites", ShadowToast.getTextOfLatestToast());
        assertTrue(TvHost.backend().favourites(device).isEmpty());
        assertTrue(DorraRixApplication.getInstance().getDatabase().getFavoriteChannels().isEmpty());
    }
}
