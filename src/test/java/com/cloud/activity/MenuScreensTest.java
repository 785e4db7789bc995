/*
 * Runs each test from the home screen, reached by TvHost.atHome() in @Before. menu(int) opens the
 * home menu and clicks a grid position. The positions used are 0 LAN share, 1 about, 2 forum, 3
 * account, 4 feedback, 5 share, 6 settings and 7 quit. Results are read from the host's recorded
 * texts, dialogs, pages and outgoing intents, and from what the backend received.
 */
package com.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cloud.host.TvHost;
import com.cloud.tv.R;
import com.cloud.util.ApiUrls;
import com.dorrarix.sdk.DorraRixCore;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
    private TvHost host;

    @Before
    public void startToTheHomeScreen() throws Exception {
        host = TvHost.atHome();
    }

    /** Picks an item of the home screen's menu (Menu key). */
    private void menu(int item) {
        // The cast assumes the home screen is in front. toggleMenu opens the grid, and the item is
        // clicked with a null view and the position as its id. settle runs the work that the click
        // posted.
        MainActivity main = (MainActivity) host.front();
        main.toggleMenu();
        main.menuGrid.performItemClick(null, item, item);
        host.settle();
    }

    @Test
    public void feedbackReachesTheServerWithTheViewersText() throws Exception {
        menu(4);
        FeedBackActivity feedback = (FeedBackActivity) host.front();
        ((EditText) feedback.findViewById(R.id.subject)).setText("Frozen picture");
        ((EditText) feedback.findViewById(R.id.text)).setText("News 24 stops after a minute");
        ((EditText) feedback.findViewById(R.id.email)).setText("viewer@example.org");
        feedback.findViewById(R.id.submit).performClick();
        host.settle();

        // The first feedback the backend received, as a map of its fields.
        Map<String, String> sent = TvHost.backend().feedback().get(0);
        assertEquals("Frozen picture", sent.get("subject"));
        assertEquals("viewer@example.org", sent.get("email"));
        // contains, not equals: the description may carry more than the typed text.
        assertTrue(sent.get("description").contains("News 24 stops after a minute"));
        assertEquals(DorraRixCore.getDeviceCode(), sent.get("device"));
        // Sending closes the feedback screen.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void theLanShareScreenShowsTheAddressThatTheServerGives() throws Exception {
        menu(0);
        String url = ((TextView) host.front().findViewById(R.id.lanshare_url)).getText().toString();
        // the device's first address that is neither loopback nor link-local
        InetAddress first = Collections.list(NetworkInterface.getNetworkInterfaces()).stream()
                .flatMap(network -> Collections.list(network.getInetAddresses()).stream())
                .filter(a -> !a.isLoopbackAddress() && !a.isLinkLocalAddress()).findFirst().get();
        // An IPv6 first address expects the fixed notice. Otherwise the URL must end with that
        // address, port 9906, the share path and the device code.
        assertTrue(url, first instanceof Inet6Address ? url.equals("Not support for IPV6 Address!")
                : url.endsWith("http://" + first.getHostAddress() + ":9906/share/" + DorraRixCore.getDeviceCode()));
    }

    @Test
    public void aPackageOrderShowsTheBillingPageAndIsNotPaidWhenLeft() throws Exception {
        // Opens the order screen for package 2. The notice about the payment service is closed
        // first.
        OrderActivity order = (OrderActivity) host.launch(new Intent(host.app, OrderActivity.class).putExtra("packageId", 2));
        // the payment library stand-in never initialises
        assertTrue(host.texts().contains("The payment service could not be started."));
        host.clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The three-month choice paid by card leads to the web payment page, whose html must carry
        // 15.99.
        order.findViewById(R.id.three_month).performClick();
        order.findViewById(R.id.card_button).performClick();
        host.settle();
        assertTrue(host.front() instanceof WebPaypalActivity);
        assertTrue(host.front().getIntent().getStringExtra("html").contains("15.99"));

        // Leaving the page with BACK returns to the order, with no dialog and no thanks, so
        // nothing counts as paid.
        host.press("BACK");
        assertTrue(host.front() instanceof OrderActivity);
        assertTrue(host.dialogs().isEmpty());
        assertFalse(host.texts().contains("Thank you"));

        // after a payment the review goes to the server, then the app restarts to load the package
        order.showOrderSuccessDialog();
        host.settle();
        View review = ((DialogFragment) order.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        ((EditText) review.findViewById(R.id.review_password)).setText("secret");
        ((EditText) review.findViewById(R.id.review_content)).setText("Great football");
        // without the e-mail nothing goes; once it is given, the review does
        review.findViewById(R.id.review_submit).performClick();
        // Without the e-mail, no review for package 2 has reached the backend.
        assertTrue(TvHost.backend().reviews(2).isEmpty());
        ((EditText) review.findViewById(R.id.review_email)).setText("viewer@example.org");
        review.findViewById(R.id.review_submit).performClick();
        host.settle();
        assertEquals("Great football", TvHost.backend().reviews(2).get(0).get("content"));
        assertTrue(host.texts().contains("Thank you"));
    }

    @Test
    public void aboutShowsTheServiceOfTheAppConfig() {
        menu(1);
        assertTrue(host.front() instanceof AboutActivity);
        // texts() is passed as the message, so a failure shows everything the screen held.
        assertTrue(host.texts().toString(), host.texts().containsAll(List.of("AeroStream TV", "AeroStream Service",
                "http://aerostream.example", "support@aerostream.example")));
    }

    @Test
    public void theForumAndTheAccountOpenTheirPages() {
        menu(2);
        // pages() records each opened page as its URL followed by its quoted title.
        assertEquals(List.of("http://mediaportal.example/forum/ \"Forum\""), host.pages());
        // the page has loaded: its loading dialog is gone
        assertTrue(host.dialogs().isEmpty());
        host.press("BACK");

        menu(3);
        // The account page's path carries the device code.
        assertEquals(List.of("http://aerostream.example/box_login/" + DorraRixCore.getDeviceCode() + "/ \"Account\""),
                host.pages());
    }

    @Test
    public void shareHandsTheServicesAddressToTheSystemsChooser() {
        menu(5);
        host.front().findViewById(R.id.share_button).performClick();
        host.settle();
        // The last intent sent outside the app must be the system chooser wrapping a send intent.
        Intent chooser = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Watch TV with this application: http://aerostream.example", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anotherServerChosenInTheSettingsTakesTheApiCalls() {
        menu(6);
        // the first preference under the first category
        ListView list = ((PreferencesActivity) host.front()).getListView();
        // Position 1, because position 0 of the list is the category header.
        list.performItemClick(list.getChildAt(1), 1, 1);
        host.settle();
        ((AlertDialog) host.dialogs().get(0)).getListView().performItemClick(null, 1, 1);
        host.settle();
        assertEquals("http://server1.example", PreferenceManager.getDefaultSharedPreferences(host.app).getString("net_select", null));
        assertEquals("http://server1.example", ApiUrls.getApiHost());
    }

    @Test
    public void quitEndsTheApp() {
        menu(7);
        // Quit kills the process, which Robolectric's ShadowProcess records, and leaves no
        // activity in front.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(host.front());
    }

    @Test
    public void alipayShowsWhatTheAlipayAppAnswered() throws Exception {
        OrderActivity order = (OrderActivity) host.launch(new Intent(host.app, OrderActivity.class).putExtra("packageId", 2));
        host.clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The payment app's result is shown as text. 6001 is its status code.
        order.findViewById(R.id.alipay_button).performClick();
        host.settle();
        // no Alipay account on the device: the payment is cancelled, never paid
        assertTrue(host.texts().toString(), host.texts().contains("支付失败。交易状态码:6001"));
    }
}
