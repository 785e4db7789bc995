/*
 * Attaches the camera but shows it no card, so the scan screen waits while the test presses
 * KEY_IN. It fills all four fields, first with a number that fails the Luhn check, so submit stays
 * disabled. It then replaces the number with a valid one, submits, and checks the callback.
 * settle() runs between steps so the next screen is in front before front() is read.
 */
package com.ixrerex.netswipe.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.cloud.host.TvCamera;
import com.cloud.host.TvHost;
import com.ixrerex.netswipe.sdk.ui.InputFieldLayout;
import com.ixrerex.netswipe.sdk.ui.LayoutIds;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.ocr.OcrServer;

/**
 * Key-in: from the scan screen the user types the card on the details screen; it goes back to the
 * app once its number passes the Luhn check.
 */
@RunWith(RobolectricTestRunner.class)
public class ManualEntryTest {

    @Test
    public void keyInGivesTheTypedCardOnceItsNumberPassesTheLuhnCheck() throws Exception {
        OcrServer server = KitCaller.server();
        TvHost host = new TvHost();
        TvCamera.attach();
        KitCaller app = new KitCaller();
        app.scanner("test-merchant-token").start();
        host.settle();
        host.front().findViewById(ScanCardActivity.KEY_IN).performClick();
        host.settle();
        Activity details = host.front();
        assertTrue(details instanceof EnterCardDetailsActivity);
        EditText number = ((InputFieldLayout) details.findViewById(LayoutIds.CARD_NUMBER)).getInput();
        // The year is two digits, two years ahead, so it passes the expiry rule; in 2025 it is
        // "27".
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) % 100 + 2);
        // This differs from the valid 4111111111111111 only in the last digit, which moves the
        // Luhn sum off a multiple of ten.
        number.setText("4111111111111112");
        ((EditText) details.findViewById(LayoutIds.expiryMonthId)).setText("07");
        ((EditText) details.findViewById(LayoutIds.expiryYearId)).setText(year);
        ((InputFieldLayout) details.findViewById(LayoutIds.CVV)).getInput().setText("321");
        assertEquals("4111 1111 1111 1112", number.getText().toString());
        // Every other field is valid, so only the Luhn check keeps submit disabled.
        assertFalse(details.findViewById(LayoutIds.SUBMIT).isEnabled());
        // Setting the text again runs the check again and enables submit.
        number.setText("4111111111111111");
        assertTrue(details.findViewById(LayoutIds.SUBMIT).isEnabled());
        details.findViewById(LayoutIds.SUBMIT).performClick();
        assertTrue(host.waitFor(() -> app.card != null, 10));
        // Spaces are stripped because the returned number may still be grouped.
        assertEquals("4111111111111111", app.card.getCardNumber().replace(" ", ""));
        assertEquals("07", app.card.getExpiryMonth());
        assertEquals(year, app.card.getExpiryYear());
        // Key-in reports an empty reference, not null, since no server scan took place.
        assertEquals("", app.reference);
        server.stop();
    }
}
