package com.ixrerex.netswipe.sdk;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cloud.host.TvCamera;
import com.cloud.host.TvHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * With no server (the load balancer's address left empty, as it stands in the kit), a scan ends in
 * the kit's error, which offers to scan again; Back cancels the scan.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanErrorTest {

    @Test
    public void withNoServerTheScanShowsTheErrorAndBackCancels() throws Exception {
        TvHost host = new TvHost();
        TvCamera.attach();
        TvCamera.show(KitCaller.card("4111 1111 1111 1111", "12/29"));
        KitCaller app = new KitCaller();
        app.scanner("test-merchant-token").start();
        assertTrue(host.waitFor(() -> host.texts().contains("An error occurred! Please try again later."), 30));
        assertTrue(host.texts().contains("Scan again"));
        host.press("BACK");
        assertTrue(app.canceled);
        assertNull(app.card);
        assertNull(host.front());
    }
}
