/*
 * Drives the favourites screen against a stub backend on which channel 102 is already a favourite
 * of this device. Each test starts the app, opens the Free tab through openTheFreeFavourites, and
 * then lists, removes, re-adds, plays or reserves that favourite. The device key sent to the
 * server is the lower-case MD5 hex of the ANDROID_ID, and the tests read the server's favourites
 * by that same key.
 */
package com.dorrarix.modules.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.cloud.activity.PlayerActivity;
import com.cloud.global.DorraRixApplication;
import com.cloud.host.TvHost;
import com.dorrarix.R;
import com.dorrarix.Screens;
import com.dorrarix.config.AppConfig;
import com.dorrarix.modules.favorites.activity.FavActivity;
import com.dorrarix.modules.favorites.views.OldPostFragment;
import com.dorrarix.sdk.utils.EncryptUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    private TvHost host;
    private BackendServer backend;
    /**
     * Key under which the backend stores this device's favourites; it is computed once in setup
     * and reused in every backend.favourites query.
     */
    private String device;

    /** The viewer made Musica Viva (102, a free channel) a favourite before, on the server; the app starts. */
    @Before
    public void startWithAFavouriteOnTheServer() throws Exception {
        // The stub server is taken first, so the favourite can be posted before the app starts and
        // loads its list.
        backend = TvHost.backend();
        host = new TvHost();
        // a new device: the settings that an earlier test chose are gone
        host.app.getSharedPreferences("app_config", 0).edit().clear().commit();
        device = EncryptUtils.md5LowerHex(Settings.Secure.getString(host.app.getContentResolver(), Settings.Secure.ANDROID_ID));
        // A plain GET to send_channel_fav with id 102 and the device key stores the favourite; the
        // 200 check stops the setup if it was refused.
        HttpURLConnection favourite = (HttpURLConnection) new URL("http://api.tvbackend.example/v3/send_channel_fav/102/" + device + "/").openConnection();
        assertEquals(200, favourite.getResponseCode());
        DorraRixApplication.getInstance().saveVersionName();
        host.start();
        // Closes the dialog shown at start with its negative button, so that later clicks reach
        // the screens under it.
        host.clickDialog(DialogInterface.BUTTON_NEGATIVE);
    }

    private FavActivity openTheFreeFavourites() {
        FavActivity favourites = (FavActivity) host.launch(new Intent(host.app, FavActivity.class));
        // Screens.click settles after clicking, so the Free tab's list has loaded when this
        // returns.
        Screens.click(host, "Free");
        return favourites;
    }

    @Test
    public void theFavouritesAreListedAndOneRemovedHereLeavesThemOnTheServerToo() throws Exception {
        FavActivity favourites = openTheFreeFavourites();
        assertTrue(host.texts().contains("Musica Viva"));
        // The list holds exactly one favourite, as the "1 / 1" counter shows.
        assertTrue(host.texts().contains("1 / 1"));

        Screens.longPress(host, "Musica Viva");
        // The long press opened the row's options; the reserve entry proves the menu is showing.
        assertTrue(host.texts().contains("Reserve: play and record"));
        Screens.click(host, "Remove from favourites");
        assertEquals("Removed from your favorites", ShadowToast.getTextOfLatestToast());
        // Removal reaches the server on another thread, so the test polls with a limit of 5 rather
        // than asserting at once.
        assertTrue(host.waitFor(() -> backend.favourites(device).isEmpty(), 5));
        // The favourite must be gone from the local database as well as from the server.
        assertTrue(DorraRixApplication.getInstance().getDatabase().getFavoriteChannels().isEmpty());
        assertTrue(!host.texts().contains("Musica Viva"));

        Screens.click(host, "Back");
        // Back finishes the activity instead of returning to another tab.
        assertTrue(favourites.isFinishing());
    }

    @Test
    public void inTheClassicLayoutARemovedFavouriteStaysToBeAddedAgain() throws Exception {
        // Index 1 of the new-UI setting selects the classic layout, which the next assertion
        // confirms is OldPostFragment.
        AppConfig.getInstance().setIndex(R.string.pref_tit_new_ui, 1);
        FavActivity favourites = openTheFreeFavourites();
        assertTrue(favourites.getCurrentFragment() instanceof OldPostFragment);
        Screens.longPress(host, "Musica Viva");
        Screens.click(host, "Remove from favourites");
        // In this layout the removed row stays on screen, so it can be long-pressed again and now
        // offers Add instead of Remove.
        Screens.longPress(host, "Musica Viva");
        Screens.click(host, "Add to favourites");
        assertEquals("Added to your favorites", ShadowToast.getTextOfLatestToast());
        // The server must end with exactly channel 102 again.
        assertTrue(host.waitFor(() -> backend.favourites(device).equals(Set.of(102)), 5));
    }

    @Test
    public void aClickPlaysTheFavouriteInThePlayer() {
        openTheFreeFavourites();
        Screens.click(host, "Musica Viva");
        assertTrue(host.front() instanceof PlayerActivity);
        // The click goes straight to the player, with the channel's name and category in its
        // intent.
        assertEquals("Musica Viva", host.front().getIntent().getStringExtra("channelName"));
        assertEquals(773, host.front().getIntent().getIntExtra("currentCategory", 0));
    }

    @Test
    public void aReservationFromNowIsCountedAndItsAlarmSet() throws Exception {
        openTheFreeFavourites();
        Screens.longPress(host, "Musica Viva");
        // Now, rounded down to the whole minute, because the picker has minute precision: at
        // 10:15:42 this gives 10:15:00, and a reservation made now may show that earlier time.
        long minute = System.currentTimeMillis() / 60000 * 60000;
        Screens.click(host, "Reserve: play");
        assertTrue(host.texts().contains("Start time"));
        // the picker starts at now; OK is beside it, past the month, day, year, hour and minute
        for (String key : new String[] {"DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER"}) {
            host.press(key);
        }
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast is parsed back with its fixed pattern, so that its minute-precision time can
        // be compared with the clock.
        long start = new SimpleDateFormat("'Reserved for 'yyyy-MM-dd HH:mm", Locale.US).parse(toast).getTime();
        // The toast text is the failure message, so a wrong time shows what was reserved.
        assertTrue(toast, start >= minute && start <= System.currentTimeMillis());
        // Exactly one alarm row is stored in the database for the reservation.
        assertEquals(1, DorraRixApplication.getInstance().getDatabase().getAlarmCount());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE));
        // The reservation also schedules a system alarm, which is read through Robolectric's
        // AlarmManager shadow.
        assertNotNull(alarms.peekNextScheduledAlarm());
    }
}
