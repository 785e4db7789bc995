package com.elnerio.android.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.cloud.host.TvCamera;
import com.cloud.host.TvHost;
import com.ixrerex.netswipe.sdk.KitCaller;
import com.ixrerex.netswipe.sdk.ScanCardActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The payment library's example (see README): a calling app starts the checkout for 10.00 USD with
 * the user's name and e-mail, against the payment server stand-in, then presses the keys that the
 * system property "keys" names; a run of digits is typed digit by digit. It prints each screen
 * (and writes its picture under target/screens/) and the result that comes back. Not part of the
 * normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCheckout {
    private int screen;
    private Object shown;

    @Test
    public void run() throws Exception {
        Checkout.server();
        TvHost host = new TvHost();
        Intent purchase = Checkout.purchase(host);
        String[] card = System.getProperty("camera", "").split(":");
        if (card.length == 2) {
            // the app turns the card-scan kit on, and the device's camera sees a card ("number:MM/YY")
            KitCaller.server();
            TvCamera.attach();
            TvCamera.show(KitCaller.card(card[0].replaceAll("(.{4})(?!$)", "$1 "), card[1]));
            purchase.putExtra("com.elnerio.android.lib.IXREREX", true)
                    .putExtra("com.elnerio.android.lib.IXREREX_API_TOKEN", "test-merchant-token")
                    .putExtra("com.elnerio.android.lib.IXREREX_API_SECRET", "test-merchant-secret");
        }
        host.launch(purchase);
        host.waitFor(() -> Checkout.screen(host) != null, 30);
        show(host, "start");
        for (String key : System.getProperty("keys", "").split(",")) {
            key = key.trim();
            if (key.matches("[0-9]+")) {
                for (char digit : key.toCharArray()) {
                    host.press(String.valueOf(digit));
                }
            } else if (!key.isEmpty()) {
                host.press(key);
            }
            show(host, key);
            if (host.front() instanceof ScanCardActivity) {
                // the user holds the card before the camera until the scan screen is done
                host.waitFor(() -> !(host.front() instanceof ScanCardActivity), 60);
                show(host, "scanned");
            }
        }
        Checkout.Caller caller = (Checkout.Caller) host.front();
        Integer code = caller.resultCode;
        System.out.println("== result: " + (code == null ? "none yet" : code == Activity.RESULT_OK ? "RESULT_OK"
                : code == Activity.RESULT_CANCELED ? "RESULT_CANCELED" : "RESULT_ERROR"));
        Bundle result = caller.result == null ? null : caller.result.getExtras();
        if (result != null) {
            for (String name : result.keySet()) {
                System.out.println("   " + name + " = " + result.get(name));
            }
        }
    }

    /** Prints the screen in front when it is another one than before. */
    private void show(TvHost host, String step) throws Exception {
        Dialog front = Checkout.front(host);
        Object now = front != null ? front : host.front();
        if (now == shown) {
            return;
        }
        shown = now;
        String name = String.format("payment-%02d-%s-%s", screen++, step, now.getClass().getSimpleName());
        System.out.println("== " + name);
        for (String text : host.texts()) {
            System.out.println("   " + text);
        }
        File file = new File("target/screens/" + name + ".png");
        host.screenshot(file);
        System.out.println("   picture: " + file);
    }
}
