package com.ixrerex.netswipe.sdk;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cloud.host.TvCamera;
import com.cloud.host.TvHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stub.ocr.OcrServer;

/**
 * A merchant that the server does not know: the scan ends in the kit's credentials error, which
 * offers no retry; Done closes the kit's screens and the app learns of the cancel.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BadCredentialsTest {

    @Test
    public void anUnknownMerchantGetsTheCredentialsErrorAndDoneCancels() throws Exception {
        OcrServer server = KitCaller.server();
        TvHost host = new TvHost();
        TvCamera.attach();
        TvCamera.show(KitCaller.card("4111 1111 1111 1111", "12/29"));
        KitCaller app = new KitCaller();
        app.scanner("unknown-token").start();
        assertTrue(host.waitFor(() -> host.texts().contains("Please register at acmescan.example to use our Netswipe Mobile SDK,"
                + " or check your account credentials."), 30));
        assertTrue(KitCaller.click(host.front().getWindow().getDecorView(), "Done"));
        assertTrue(host.waitFor(() -> app.canceled && host.front() == null, 10));
        assertNull(app.card);
        server.stop();
    }
}
