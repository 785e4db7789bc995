package com.elnerio.android.lib.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.cloud.host.TvHost;
import com.elnerio.android.lib.Checkout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A card that the server keeps after a payment, secured with a pattern, pays the next purchase
 * with that pattern instead of the card's details; five wrong patterns block it.
 */
@RunWith(RobolectricTestRunner.class)
public class PatternTest {
    /** A first purchase with a new card, approved, and a pattern set on the thank-you screen. */
    static TvHost deviceWithPattern() throws Exception {
        Checkout.server().approveNext();
        TvHost host = new TvHost();
        CheckoutTest.start(Checkout.purchase(host), host);
        CheckoutTest.choose(host, "Credit card");
        CheckoutTest.enterCard(host, "4111111111111111");
        CheckoutTest.pay(host);
        Checkout.click(host, ((ThankYouDialog) Checkout.screen(host)).enhanceSecurityButton);
        Checkout.draw(host, ((ScreenThree) Checkout.screen(host)).patternView, 0, 1, 2, 5);
        assertTrue(host.texts().toString(), host.texts().contains("Your pattern is set."));
        Checkout.click(host, "Finish");
        assertEquals(Activity.RESULT_OK, (int) CheckoutTest.caller(host).resultCode);
        // the next purchase: the stored card, then its pattern
        CheckoutTest.start(Checkout.purchase(host), host);
        Checkout.click(host, "**** 1111 ");
        CheckoutTest.pay(host);
        return host;
    }

    @Test
    public void theStoredCardPaysWithThePattern() throws Exception {
        TvHost host = deviceWithPattern();
        PatternCheckView check = (PatternCheckView) Checkout.screen(host);
        Checkout.draw(host, check.patternView, 0, 1, 2, 5);
        assertTrue(host.texts().toString(), host.texts().contains("Pattern confirmed: tap Pay now."));
        Checkout.server().approveNext();
        Checkout.click(host, check.payNowButton);

        assertTrue(host.texts().toString(), host.texts().contains("Your payment was made."));
        Checkout.click(host, "Finish");
        assertEquals(Activity.RESULT_OK, (int) CheckoutTest.caller(host).resultCode);
        assertEquals("Succeed", CheckoutTest.caller(host).result.getStringExtra(CheckoutTest.PREFIX + "PAYMENT_STATUS"));
    }

    @Test
    public void fiveWrongPatternsBlockTheCardUntilItIsEnteredAgain() throws Exception {
        TvHost host = deviceWithPattern();
        PatternCheckView check = (PatternCheckView) Checkout.screen(host);
        for (int attempt = 1; attempt <= 5; attempt++) {
            assertEquals(View.INVISIBLE, check.blockedBlock.getVisibility());
            host.waitFor(() -> check.wrongBlock.getVisibility() != View.VISIBLE, 10);
            Checkout.draw(host, check.patternView, 3, 4, 5, 8);
        }
        assertEquals("Too many tries: enter your card again", check.payNowButton.getText().toString());
        assertEquals(View.VISIBLE, check.blockedBlock.getVisibility());

        Checkout.click(host, check.payNowButton);
        // the server forgot the card and its pattern: the card is entered anew (once the tasks
        // queued before, the overlays' two seconds each, have run)
        assertTrue(host.waitFor(() -> Checkout.screen(host) instanceof CardEntryForm, 30));
    }
}
