/*
 * Drives the home screen of an app that has already started. Each menu entry must open its screen
 * and give home back when that screen finishes. MENU opens the help and BACK asks before leaving.
 * Boot intents start or resume a channel in the player, and the operator's config hides the DIY
 * and market entries. openHome relaunches HomeActivity with whatever extras the test puts on the
 * intent.
 */
package com.dorrarix.modules.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.cloud.activity.AboutActivity;
import com.cloud.activity.ChannelActivity;
import com.cloud.activity.LanShareActivity;
import com.cloud.activity.PlayerActivity;
import com.cloud.global.DorraRixApplication;
import com.cloud.host.TvHost;
import com.dorrarix.Screens;
import com.dorrarix.modules.favorites.activity.FavActivity;
import com.dorrarix.modules.home.activity.HomeActivity;
import com.dorrarix.modules.reservation.activity.ReservationActivity;
import com.dorrarix.modules.settings.activity.SettingsActivity;
import com.dorrarix.modules.store.activity.StoreActivity;
import com.dorrarix.modules.video.activity.VideoActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private TvHost host;

    @Before
    public void startToTheHomeScreen() throws Exception {
        host = TvHost.atHome();
    }

    private Activity openHome(Intent intent) {
        // setClass keeps the caller's extras while pointing the intent at HomeActivity.
        return host.launch(intent.setClass(host.app, HomeActivity.class));
    }

    @Test
    public void eachEntryOfTheMenuOpensItsScreen() {
        // A LinkedHashMap keeps insertion order, so the entries are clicked as listed. Ordered,
        // Free and Premium all open ChannelActivity, and the category extra tells Free and Premium
        // apart.
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("Ordered", ChannelActivity.class);
        screens.put("Free", ChannelActivity.class);
        screens.put("Favorites", FavActivity.class);
        screens.put("DIY videos", VideoActivity.class);
        screens.put("Recordings", ReservationActivity.class);
        screens.put("App store", StoreActivity.class);
        screens.put("Premium", ChannelActivity.class);
        screens.put("Settings", SettingsActivity.class);
        screens.put("Help", AboutActivity.class);
        screens.put("LAN share", LanShareActivity.class);
        Activity home = openHome(new Intent());
        for (Map.Entry<String, Class<?>> screen : screens.entrySet()) {
            Screens.click(host, screen.getKey());
            // The entry's name is the assertion message, so a failure names the entry that opened
            // the wrong screen.
            assertEquals(screen.getKey(), screen.getValue(), host.front().getClass());
            if (screen.getKey().equals("Free")) {
                assertEquals(771, host.front().getIntent().getIntExtra("category", 0));
            }
            if (screen.getKey().equals("Premium")) {
                // the market: the packages' category
                assertEquals(772, host.front().getIntent().getIntExtra("category", 0));
            }
            // Finishing and settling brings home back to the front before the next click.
            // Screens.find searches only the window in front.
            host.front().finish();
            host.settle();
            assertEquals(home, host.front());
        }
        // without an account, the free centre shows the device's binding page as a QR code
        Screens.click(host, "Free centre");
        assertTrue(host.texts().contains("Bind this device to your account"));
        Screens.click(host, "Back");
        // Back from the QR page leads to a page stating that the device has no account.
        assertTrue(host.texts().contains("This device is not bound to an account yet."));
    }

    @Test
    public void menuOpensTheHelpAndBackAsksToLeave() {
        Activity home = openHome(new Intent());
        host.press("MENU");
        assertTrue(host.front() instanceof AboutActivity);
        // BACK from the help returns to the same home instance, not to a new one.
        host.press("BACK");
        assertEquals(home, host.front());
        // A second BACK on home shows a confirmation with a Yes button instead of leaving at once.
        host.press("BACK");
        assertTrue(host.texts().contains("Yes"));
        Screens.click(host, "Yes");
        // Either state is accepted, because the activity may not be destroyed yet when settle
        // returns.
        assertTrue(home.isFinishing() || home.isDestroyed());
        assertTrue(host.front() != home);
    }

    @Test
    public void theBootChannelPlaysAndLaterTheLastChannelResumes() {
        // With isBoot and bootType 2, the channel given in the extras goes straight to the player.
        openHome(new Intent().putExtra("isBoot", true).putExtra("channelId", 102).putExtra("channelSource", "musicaviva")
                .putExtra("channelName", "Musica Viva").putExtra("bootType", 2));
        assertTrue(host.front() instanceof PlayerActivity);
        assertEquals("Musica Viva", DorraRixApplication.getInstance().currentChannel.getName());

        // currentChannel is cleared, so the later check of its name passes only if bootType 2 sets
        // it again.
        DorraRixApplication.getInstance().currentChannel = null;
        // bootType 1 keeps the viewer on home.
        openHome(new Intent().putExtra("bootType", 1));
        assertTrue(host.front() instanceof HomeActivity);
        // bootType 2 without channel extras resumes the last channel, which is Musica Viva from
        // the first launch.
        openHome(new Intent().putExtra("bootType", 2));
        assertTrue(host.front() instanceof PlayerActivity);
        assertEquals("Musica Viva", DorraRixApplication.getInstance().currentChannel.getName());
    }

    /** The operator's config (show_diy, show_market) decides the DIY and the market's entries. */
    @Test
    public void withoutTheMarketPremiumOnlyTellsWhomToAsk() {
        // Both flags are set before openHome, so the home screen builds its menu without these
        // entries.
        DorraRixApplication.getInstance().getAppConfig().setShowMarket(false);
        DorraRixApplication.getInstance().getAppConfig().setShowDIY(false);
        openHome(new Intent());
        for (String entry : new String[] {"DIY", "DIY videos", "Free centre", "App store"}) {
            assertFalse(entry, host.texts().contains(entry));
        }
        // Premium still appears, but without the market it stays on home and shows a message.
        Screens.click(host, "Premium");
        assertTrue(host.front() instanceof HomeActivity);
        assertTrue(host.texts().contains("No market"));
        assertTrue(host.texts().contains("This service sells no packages here. Ask your operator:\nsupport@aerostream.example"));
    }
}
