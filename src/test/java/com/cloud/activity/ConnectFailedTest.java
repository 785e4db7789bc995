/*
 * Drives the app through TvHost under Robolectric when the server is not reachable at first. The
 * splash's update check fails and shows a dialog; then the backend is started, the retry is
 * clicked and the first network offered is chosen. The order matters: TvHost.backend() has to run
 * after the failure dialog appears and before the retry.
 */
package com.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.cloud.host.TvHost;
import com.cloud.util.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectFailedTest {

    @Test
    public void withoutTheServerTheSplashOffersAnotherNetworkAndGoesOnThere() throws Exception {
        TvHost host = new TvHost();
        // the backend is not running yet: the update check finds nobody
        host.start();
        // The first dialog shown is the failure notice.
        AlertDialog failed = (AlertDialog) host.dialogs().get(0);
        assertTrue(host.texts().contains("Connection failed"));

        // The backend comes up only now, so the retry finds it.
        TvHost.backend();
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();
        // The last dialog is the newest one, the network list shown after the retry.
        AlertDialog networks = (AlertDialog) host.dialogs().get(host.dialogs().size() - 1);
        shadowOf(networks).clickOnItem(0);
        host.settle();

        // The choice must reach both the live API host and the stored "net_select" preference.
        assertEquals("http://server1.example", ApiUrls.getApiHost());
        assertEquals("http://server1.example",
                PreferenceManager.getDefaultSharedPreferences(host.app).getString("net_select", null));
        // the update check, the registration and the sync went on with that server, up to its notice
        assertTrue(host.texts().toString(), host.texts().contains("Welcome to AeroStream TV"));
    }
}
