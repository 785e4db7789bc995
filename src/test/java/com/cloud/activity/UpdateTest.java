/*
 * Robolectric tests of the version check at start-up. Before the app starts, the installed version
 * name is overwritten in the package manager, so the backend's answer, whose latest version is
 * 2.4.0, decides the path. An older but supported version gets an update offer, and declining it
 * lets the start go on to the welcome notice. A version below the minimum downloads the new
 * package, stores its version, shows the progress, and hands the downloaded file to the installer.
 */
package com.cloud.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.cloud.host.TvHost;

import java.io.File;
import java.io.FileInputStream;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private static TvHost startVersion(String version) throws Exception {
        TvHost.backend();
        TvHost host = new TvHost();
        // The version is set before start, so it is already in place when the app first checks it.
        shadowOf(host.app.getPackageManager()).getInternalMutablePackageInfo(host.app.getPackageName()).versionName = version;
        host.start();
        return host;
    }

    @Test
    public void anOlderSupportedVersionIsOfferedTheUpdateAndGoesOnWithoutIt() throws Exception {
        TvHost host = startVersion("2.3.1");
        // The offer is expected to be the first dialog shown.
        AlertDialog offer = (AlertDialog) host.dialogs().get(0);
        assertTrue(host.texts().toString(), host.texts().contains("Version 2.4.0 is available"));

        // Declining has to let the normal start continue, so the welcome notice follows.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.settle();
        assertTrue(host.texts().toString(), host.texts().contains("Welcome to AeroStream TV"));
    }

    @Test
    public void aVersionBelowTheMinimumDownloadsTheNewOneAndHandsItToTheInstaller() throws Exception {
        TvHost host = startVersion("1.9.0");
        // Polls for up to 60 seconds until host.outside holds an intent, which happens once the
        // download is handed on.
        assertTrue(host.waitFor(() -> !host.outside.isEmpty(), 60));
        assertEquals("2.4.0", PreferenceManager.getDefaultSharedPreferences(host.app).getString("version", null));
        // 1100 KiB in MiB with its hundredths
        assertTrue(host.texts().toString(), host.texts().contains("Downloading the new version: 100%(1.07M/1.07M)"));

        // The last intent that was sent is taken as the installer's intent.
        Intent install = host.outside.get(host.outside.size() - 1);
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("aerostream-2.4.0.apk", apk.getName());
        byte[] served = new URL("http://download.aerostream.example/apk/aerostream-2.4.0.apk").openStream().readAllBytes();
        // 1100 × 1024 = 1,126,400 bytes, which is the size behind the "1.07M" in the progress
        // text.
        assertEquals(1100 * 1024, served.length);
        // Byte-for-byte equality shows that the whole download was saved, not only something of
        // the right length.
        assertArrayEquals(served, new FileInputStream(apk).readAllBytes());
    }
}
