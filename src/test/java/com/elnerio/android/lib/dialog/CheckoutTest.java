/*
 * Checkout flows driven through the calling app against the shared payment server. The static
 * helpers are used by other tests in this package and must run in screen order: start waits for
 * the first checkout screen, choose needs the payment type list in front, enterCard needs the card
 * form, pay needs a payment screen, and caller needs the checkout to have finished. The server is
 * shared through Checkout.server: without approveNext a payment is declined, as the first test
 * shows.
 */
package com.elnerio.android.lib.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;

import android.app.Activity;
import android.widget.ListView;

import com.cloud.host.TvHost;
import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.Checkout;
import com.elnerio.android.lib.payment2.Subscription;
import com.elnerio.android.lib.payment2.IconItem;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.payment.PaymentServer;

/**
 * The checkout's jobs, as a calling app and its user drive them, against the payment server
 * stand-in: a new card (declined, then approved), a stored card paid with the pattern, a
 * subscription, and Qiwi's web page.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    /**
     * The library's extras are named with this prefix followed by the key.
     */
    static final String PREFIX = "com.elnerio.android.lib.";

    /** Opens the checkout of a purchase, up to its list of payment types. */
    static TvHost start(android.content.Intent purchase, TvHost host) {
        host.launch(purchase);
        // This waits up to 30 for any checkout screen. The host is returned so that calls can be
        // chained.
        host.waitFor(() -> Checkout.screen(host) != null, 30);
        return host;
    }

    /**
     * This finds the row by the IconItem's name and clicks it with no view. If no name matches,
     * nothing is clicked and the next screen cast fails.
     */
    static void choose(TvHost host, String paymentType) {
        ListView list = ((SelectPaymentTypeDialog) Checkout.screen(host)).listView;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((IconItem) list.getAdapter().getItem(i)).getName().equals(paymentType)) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                host.settle();
                return;
            }
        }
    }

    static void enterCard(TvHost host, String number) {
        CardEntryForm form = (CardEntryForm) Checkout.screen(host);
        form.cardNumberField.setText(number);
        form.expMonthField.setText("12");
        // The year is set two years ahead as two digits. A current year ending in 98 or 99 makes
        // it three digits (100 or 101).
        form.expYearField.setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) % 100 + 2));
        form.cvvField.setText("123");
        Checkout.click(host, form.submitButton);
    }

    static void pay(TvHost host) {
        Checkout.click(host, ((PaymentScreen) Checkout.screen(host)).payButton);
    }

    /**
     * This cast throws while a checkout activity is still in front.
     */
    static Checkout.Caller caller(TvHost host) {
        Activity front = host.front();
        return (Checkout.Caller) front;
    }

    @Test
    public void aNewCardIsDeclinedThenPaysOnceTheServerApproves() throws Exception {
        PaymentServer server = Checkout.server();
        TvHost host = new TvHost();
        start(Checkout.purchase(host), host);
        choose(host, "Credit card");
        enterCard(host, "4111111111111111");
        // The masked number keeps a trailing space.
        assertTrue(host.texts().toString(), host.texts().contains("**** 1111 "));

        pay(host);
        assertTrue(host.texts().toString(), host.texts().contains("The payment of 10.0 USD was declined."));
        // After the decline, "No" leaves the same payment screen in place, so pay can be pressed
        // again once the next payment is approved.
        Checkout.click(host, "No");
        server.approveNext();
        pay(host);
        assertTrue(host.texts().toString(), host.texts().contains("Your payment was made."));

        Checkout.click(host, ((ThankYouDialog) Checkout.screen(host)).finishButton);
        assertEquals(Activity.RESULT_OK, (int) caller(host).resultCode);
        assertTrue(caller(host).result.getStringExtra(PREFIX + "PAYMENT_ID").startsWith("PAY-"));
        assertEquals("Succeed", caller(host).result.getStringExtra(PREFIX + "PAYMENT_STATUS"));
    }

    @Test
    public void theCardFormKeepsTheCallersEmailAndEnterSubmitsItOnce() throws Exception {
        TvHost host = new TvHost();
        // A Google account is on the device, yet the form shows the caller's e-mail extra.
        shadowOf(AccountManager.get(host.app)).addAccount(new Account("viewer@gmail.com", "com.google"));
        start(Checkout.purchase(host), host);
        choose(host, "Credit card");
        CardEntryForm form = (CardEntryForm) Checkout.screen(host);
        assertEquals("jane@example.com", form.emailField.getText().toString());

        // The dialog count is taken before Enter so that exactly one new dialog can be checked.
        int dialogs = host.dialogs().size();
        form.emailField.requestFocus();
        host.press("ENTER");
        // the card's number is missing: one message tells so
        assertEquals(host.texts().toString(), dialogs + 1, host.dialogs().size());
    }

    @Test
    public void aSubscriptionOpensWithTheCardAndComesBackWithItsId() throws Exception {
        // The approval is set before the checkout starts, because the first payment sent is the
        // one that counts.
        Checkout.server().approveNext();
        TvHost host = new TvHost();
        start(Checkout.purchase(host).putExtra(PREFIX + "SUBSCRIPTION", new Subscription("month", 1, 12)), host);
        // only cards pay subscriptions: the card form comes first
        enterCard(host, "5555555555554444");
        pay(host);
        assertTrue(host.texts().toString(), host.texts().contains("Your subscription is active."));

        Checkout.click(host, "Finish");
        assertEquals(Activity.RESULT_OK, (int) caller(host).resultCode);
        assertTrue(caller(host).result.getStringExtra(PREFIX + "SUBSCRIPTION_ID").startsWith("SUB-"));
    }

    @Test
    public void qiwiPaysOnTheWalletsPage() throws Exception {
        Checkout.server().approveNext();
        TvHost host = new TvHost();
        start(Checkout.purchase(host), host);
        choose(host, "Qiwi wallet");
        QiwiPhoneScreen phone = (QiwiPhoneScreen) Checkout.screen(host);
        // The phone number is echoed on the following screen, which the next assertion checks.
        phone.phoneField.setText("9123456789");
        Checkout.click(host, phone.nextButton);
        assertTrue(host.texts().toString(), host.texts().contains("9123456789"));
        pay(host);

        // the wallet's page, approved, goes on to the checkout's success address
        assertTrue(host.texts().toString(), host.texts().contains("Your payment was made."));
        Checkout.click(host, "Finish");
        assertEquals("Succeed", caller(host).result.getStringExtra(PREFIX + "PAYMENT_STATUS"));
    }
}
