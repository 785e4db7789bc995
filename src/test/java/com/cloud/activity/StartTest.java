package com.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Gallery;
import android.widget.TextView;

import com.cloud.adapter.MenuAdapter;
import com.cloud.api.MetaLoader;
import com.cloud.global.DorraRixApplication;
import com.cloud.host.TvHost;
import com.cloud.tv.R;
import com.dorrarix.sdk.DorraRixCore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashSyncsTheBackendThenTheIntroLeadsToTheHomeScreenWithItsCategories() throws Exception {
        TvHost.backend();
        TvHost host = new TvHost();
        host.start();

        // the first start shows the backend's notice over the splash
        assertTrue(host.front() instanceof SplashActivity);
        assertTrue(host.texts().toString(), host.texts().contains("Welcome to AeroStream TV"));
        // and in the status bar, where it opens the notice's page
        Notification notification = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Welcome to AeroStream TV", shadowOf(notification).getContentTitle());
        host.clickDialog(DialogInterface.BUTTON_NEGATIVE);

        // this version's first start shows the intro, whose last page's button opens the home screen
        assertTrue(host.front() instanceof Whatsnew);
        for (String key : new String[] {"DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER"}) {
            host.press(key);
        }
        assertTrue(host.front() instanceof MainActivity);
        MainActivity main = (MainActivity) host.front();
        assertEquals("Device ID: " + TvHost.DEVICE_ID.substring(0, 10).toUpperCase(Locale.US),
                ((TextView) main.findViewById(R.id.device_id_text)).getText().toString());
        // the data holds a free trial, free channels and packages on the market
        Gallery gallery = (Gallery) main.findViewById(R.id.menu_gallery);
        assertEquals(4, gallery.getAdapter().getCount());
        assertEquals(770, MenuAdapter.getMenuType(0));
        assertEquals(771, MenuAdapter.getMenuType(1));
        assertEquals(773, MenuAdapter.getMenuType(2));
        assertEquals(772, MenuAdapter.getMenuType(3));

        DorraRixApplication app = DorraRixApplication.getInstance();
        assertEquals(4, app.getDatabase().countFreeChannels());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()),
                app.getSettings().getString("last_epg_update", null));
        assertTrue(app.getDatabase().getCurrentEpgContent(5101).startsWith("00:00##Night News\n06:00##"));

        // a later sync replaces what the first one stored
        DorraRixCore.getMeta(new MetaLoader(main));
        host.settle();
        assertEquals(4, app.getDatabase().countFreeChannels());
        assertEquals(2, app.getDatabase().countPaidChannels());
        assertEquals(1, app.getDatabase().buildMenu(769).getGroups().get(0).size());

        // a later start of this version, its notice shown, goes straight to the home screen
        host.start();
        assertTrue(host.front() instanceof MainActivity && host.front() != main);
    }
}
