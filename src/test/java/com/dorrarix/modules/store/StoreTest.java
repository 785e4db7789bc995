/*
 * Drives the app store screen against the stub backend. Newest loads a first page of 20 and
 * fetches the rest as focus moves down, and a category lists only its own apps. A download shows
 * progress and ends in a package-installer intent. An installed app with an older version code
 * shows as an update and opens through its launcher activity. Intents that leave the app are read
 * from host.outside.
 */
package com.dorrarix.modules.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.cloud.host.TvHost;
import com.dorrarix.R;
import com.dorrarix.Screens;
import com.dorrarix.modules.store.activity.StoreActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private TvHost host;

    @Before
    public void startToTheHomeScreen() throws Exception {
        host = TvHost.atHome();
    }

    /**
     * Looked up in the front activity on each call, so it reflects the list after every key press.
     */
    private RecyclerView grid() {
        return host.front().findViewById(R.id.post_grid);
    }

    @Test
    public void theNewestComePageByPageAndAServersCategoryListsItsApps() {
        host.launch(new Intent(host.app, StoreActivity.class));
        Screens.click(host, "Newest");
        // Only 20 items are loaded, while the counter already shows 24 in all.
        assertEquals(20, grid().getAdapter().getItemCount());
        assertTrue(host.texts().contains("Home Fitness"));
        assertTrue(host.texts().contains("1 / 24"));
        // down to the end of the page: the next one comes
        for (int row = 0; row < 5 && grid().getAdapter().getItemCount() < 24; row++) {
            host.press("DPAD_DOWN");
        }
        assertEquals(24, grid().getAdapter().getItemCount());

        Screens.click(host, "Games");
        // Switching to Games replaces the grid's items with that category's 8 apps.
        assertEquals(8, grid().getAdapter().getItemCount());
        assertTrue(host.texts().contains("Chess Master"));
        assertFalse(host.texts().contains("Home Fitness"));
    }

    @Test
    public void anAppDownloadsWithItsProgressAndGoesToThePackageInstaller() {
        host.launch(new Intent(host.app, StoreActivity.class));
        Screens.click(host, "Popular");
        Screens.click(host, "Tube Player");
        // performClick is called on the found view instead of Screens.click, so no settle runs and
        // the progress text can still be seen before the download ends.
        Screens.find(host, "Download and install").performClick();
        assertTrue(host.waitFor(() -> host.texts().contains("Downloading…"), 5));
        // The download ends when an intent leaves the app, and by then the progress text is gone.
        assertTrue(host.waitFor(() -> !host.outside.isEmpty(), 20));
        assertFalse(host.texts().contains("Downloading…"));
        Intent install = host.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("org.aerostream.tube.apk"));
        // The saved file must have the full 48 KiB, that is 49152 bytes.
        assertEquals(48 * 1024, new File(install.getData().getPath()).length());
    }

    /** The device's apps of which the server has newer versions are its updates. */
    @Test
    public void anOlderVersionOfAStoresAppIsAnUpdateAndItOpens() {
        PackageInfo app = new PackageInfo();
        app.packageName = "org.aerostream.weather";
        app.versionCode = 12;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.nonLocalizedLabel = "Sky Weather";
        // The shadow package manager registers the app, so the store can read its label and
        // version code.
        shadowOf(host.app.getPackageManager()).installPackage(app);
        ComponentName main = new ComponentName(app.packageName, "org.aerostream.weather.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(host.app.getPackageManager()).addActivityIfNotPresent(main);
        // The MAIN/LAUNCHER filter gives the app a launch activity, which Open resolves to.
        shadowOf(host.app.getPackageManager()).addIntentFilterForActivity(main, launcher);

        host.launch(new Intent(host.app, StoreActivity.class));
        assertTrue(host.texts().contains("Sky Weather"));
        // The updates list, shown when the store opens, holds just this one app.
        assertTrue(host.texts().contains("1 / 1"));

        Screens.click(host, "Installed apps");
        Screens.click(host, "Sky Weather");
        Screens.click(host, "Open");
        // Open sends an intent outside the app, aimed at the launcher activity registered above.
        assertEquals(main, host.outside.get(0).getComponent());
    }
}
