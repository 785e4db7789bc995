/*
 * Runs a whole scan. It starts the local OCR server and points the kit at it, has the camera show
 * a drawn Visa card, starts the kit, and waits for the details screen. It then checks the number
 * read there, types a CVV, submits, and checks what reached the app's callback. The server and the
 * camera image must be ready before start(), because scanning begins at once.
 */
package com.ixrerex.netswipe.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cloud.host.TvCamera;
import com.cloud.host.TvHost;
import com.ixrerex.netswipe.sdk.model.CardBrand;
import com.ixrerex.netswipe.sdk.ui.InputFieldLayout;
import com.ixrerex.netswipe.sdk.ui.LayoutIds;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stub.ocr.OcrServer;

/**
 * A scan: the device's camera sees a card; the kit finds it in the frames, the OCR server stand-in
 * reads it, and the card comes back to the app once its CVV is typed on the details screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardScanTest {

    @Test
    public void scanGivesTheCardThatTheCameraSees() throws Exception {
        OcrServer server = KitCaller.server();
        TvHost host = new TvHost();
        TvCamera.attach();
        TvCamera.show(KitCaller.card("4111 1111 1111 1111", "12/29"));
        KitCaller app = new KitCaller();
        app.scanner("test-merchant-token").start();
        // The wait for the details screen allows up to 60, longer than the other waits.
        boolean read = host.waitFor(() -> host.front() instanceof EnterCardDetailsActivity, 60);
        // If the wait fails, the on-screen texts become the failure message, which shows where the
        // kit stopped.
        assertTrue(host.texts().toString(), read);
        Activity details = host.front();
        // The field shows the number grouped, while the callback gives the digits without spaces.
        assertEquals("4111 1111 1111 1111", ((InputFieldLayout) details.findViewById(LayoutIds.CARD_NUMBER)).getInput().getText().toString());
        ((InputFieldLayout) details.findViewById(LayoutIds.CVV)).getInput().setText("123");
        details.findViewById(LayoutIds.SUBMIT).performClick();
        assertTrue(host.waitFor(() -> app.card != null, 10));
        assertEquals("4111111111111111", app.card.getCardNumber());
        assertEquals("12", app.card.getExpiryMonth());
        assertEquals("29", app.card.getExpiryYear());
        assertEquals(CardBrand.VISA, app.card.getCardType());
        // Exactly one scan attempt was reported, and its reference is the one that came with the
        // card.
        assertEquals(Arrays.asList(app.reference), app.attempts);
        server.stop();
    }
}
