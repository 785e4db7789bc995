package com.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cloud.host.TvHost;
import com.cloud.tv.R;
import com.dorrarix.sdk.DorraRixCore;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
    private TvHost host;

    @Before
    public void startToTheHomeScreen() throws Exception {
        host = TvHost.atHome();
    }

    /** Picks an item of the home screen's menu (Menu key). */
    private void menu(int item) {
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

        Map<String, String> sent = TvHost.backend().feedback().get(0);
        assertEquals("Frozen picture", sent.get("subject"));
        assertEquals("viewer@example.org", sent.get("email"));
        assertTrue(sent.get("description").contains("News 24 stops after a minute"));
        assertEquals(DorraRixCore.getDeviceCode(), sent.get("device"));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void theLanShareScreenShowsTheAddressThatTheServerGives() {
        menu(0);
        String url = ((TextView) host.front().findViewById(R.id.lanshare_url)).getText().toString();
        assertTrue(url, url.matches(".*http://[0-9.]+:9906/share/" + DorraRixCore.getDeviceCode()));
    }

    @Test
    public void aPackageOrderShowsTheBillingPageAndIsNotPaidWhenLeft() throws Exception {
        OrderActivity order = (OrderActivity) host.launch(new Intent(host.app, OrderActivity.class).putExtra("packageId", 2));
        // the payment library stand-in never initialises
        assertTrue(host.texts().contains("The payment service could not be started."));
        host.clickDialog(DialogInterface.BUTTON_POSITIVE);
        order.findViewById(R.id.three_month).performClick();
        order.findViewById(R.id.card_button).performClick();
        host.settle();
        assertTrue(host.front() instanceof WebPaypalActivity);
        assertTrue(host.front().getIntent().getStringExtra("html").contains("15.99"));

        host.press("BACK");
        assertTrue(host.front() instanceof OrderActivity);
        assertTrue(host.dialogs().isEmpty());
        assertFalse(host.texts().contains("Thank you"));

        // after a payment the review goes to the server, then the app restarts to load the package
        order.showOrderSuccessDialog();
        host.settle();
        View review = ((DialogFragment) order.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        ((EditText) review.findViewById(R.id.review_email)).setText("viewer@example.org");
        ((EditText) review.findViewById(R.id.review_password)).setText("secret");
        ((EditText) review.findViewById(R.id.review_content)).setText("Great football");
        review.findViewById(R.id.review_submit).performClick();
        host.settle();
        assertEquals("Great football", TvHost.backend().reviews(2).get(0).get("content"));
        assertTrue(host.texts().contains("Thank you"));
    }
}
