package com.elnerio.android.lib;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.cloud.host.TvHost;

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
        host.launch(Checkout.purchase(host));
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
