package com.ixrerex.netswipe.sdk;

import static org.junit.Assert.assertTrue;

import com.cloud.host.TvCamera;
import com.cloud.host.TvHost;
import com.ixrerex.netswipe.sdk.core.NetswipeScanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stub.ocr.OcrServer;

/**
 * A card whose number the server can't read (it fails the Luhn check): the details screen shows
 * the server's progress while it polls, then the error with the way to scan again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UnreadableCardTest {

    @Test
    public void anUnreadableCardEndsInTheErrorAfterThePolls() throws Exception {
        OcrServer server = KitCaller.server();
        TvHost host = new TvHost();
        TvCamera.attach();
        TvCamera.show(KitCaller.card("4111 1111 1111 1112", "12/29"));
        KitCaller app = new KitCaller();
        NetswipeScanner scanner = app.scanner("test-merchant-token");
        scanner.disableCardDetailsInput();
        scanner.start();
        assertTrue(host.waitFor(() -> host.front() instanceof EnterCardDetailsActivity
                && host.texts().contains("Still processing, please wait."), 60));
        assertTrue(host.waitFor(() -> host.texts().contains("Sorry, something went wrong."), 30));
        assertTrue(host.texts().contains("Scan again"));
        assertTrue(app.card == null && !app.canceled && app.attempts.size() == 1);
        server.stop();
    }
}
