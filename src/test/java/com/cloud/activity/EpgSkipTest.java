/*
 * Checks that the guide is skipped when it was already fetched today. The test stores today's date
 * under "last_epg_update" before start, then checks that the app still reaches its welcome notice
 * but stored no current guide entry for the channel.
 */
package com.cloud.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cloud.global.DorraRixApplication;
import com.cloud.host.TvHost;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EpgSkipTest {

    @Test
    public void theGuideIsFetchedOnceADay() throws Exception {
        // The backend is up before the host starts, so every call is answered except the one that
        // is skipped.
        TvHost.backend();
        TvHost host = new TvHost();
        // Locale.US keeps the date in ASCII digits whatever the default locale is, so it matches
        // what the app compares against.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // commit() writes at once, before host.start() reads the settings.
        DorraRixApplication.getInstance().getSettings().edit().putString("last_epg_update", today).commit();
        host.start();

        assertTrue(host.texts().contains("Welcome to AeroStream TV"));
        // News 24 (official id 5101) has a guide every day, but today's was fetched already
        assertNull(DorraRixApplication.getInstance().getDatabase().getCurrentEpgContent(5101));
    }
}
