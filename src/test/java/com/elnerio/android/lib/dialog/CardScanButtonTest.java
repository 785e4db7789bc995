/*
 * One test drives the card form's scan button end to end. It starts the payment server and the
 * kit's OCR server, puts a card image before the attached camera and starts a checkout whose
 * extras turn the kit on. It then opens the card form, clicks the form's view with id 23 and waits
 * for the scan to fill the form. The OCR server is stopped as the last step.
 */
package com.elnerio.android.lib.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cloud.host.TvCamera;
import com.cloud.host.TvHost;
import com.elnerio.android.lib.Checkout;
import com.elnerio.android.lib.CheckoutActivity;
import com.ixrerex.netswipe.sdk.KitCaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stub.ocr.OcrServer;

/**
 * The card form's camera button (the app turns the card-scan kit on with its IXREREX extras): the
 * kit's scan screen reads the card that the device's camera sees, and the form gets its number
 * and expiry.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardScanButtonTest {

    @Test
    public void theCameraButtonFillsTheFormWithTheScannedCard() throws Exception {
        Checkout.server();
        // The OCR server is kept so the test can stop it at the end.
        OcrServer scanServer = KitCaller.server();
        TvHost host = new TvHost();
        TvCamera.attach();
        // The number is shown with spaces, so the check below removes them before comparing.
        TvCamera.show(KitCaller.card("4111 1111 1111 1111", "12/29"));
        CheckoutTest.start(Checkout.purchase(host).putExtra(CheckoutTest.PREFIX + "IXREREX", true)
                .putExtra(CheckoutTest.PREFIX + "IXREREX_API_TOKEN", "test-merchant-token")
                .putExtra(CheckoutTest.PREFIX + "IXREREX_API_SECRET", "test-merchant-secret"), host);
        CheckoutTest.choose(host, "Credit card");
        CardEntryForm form = (CardEntryForm) Checkout.screen(host);
        Checkout.click(host, form.findViewById(23));
        // This waits up to 60 until the expiry year is filled and CheckoutActivity is in front
        // again, that is, until the scan screen has closed.
        assertTrue(host.waitFor(() -> form.expYearField.getText().length() > 0 && host.front() instanceof CheckoutActivity, 60));
        assertEquals("4111111111111111", form.cardNumberField.getText().toString().replace(" ", ""));
        // The expiry "12/29" lands as month 12 and year 29.
        assertEquals("12", form.expMonthField.getText().toString());
        assertEquals("29", form.expYearField.getText().toString());
        // The scanned values go into the same form object, which is still among the dialogs.
        assertTrue(host.dialogs().contains(form));
        scanServer.stop();
    }
}
