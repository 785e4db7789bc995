package com.elnerio.android.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cloud.host.TvHost;
import com.elnerio.android.lib.dialog.TimeoutDialog;
import com.elnerio.android.lib.view.pattern.PatternView;

import java.io.IOException;
import java.util.List;

import stub.payment.PaymentServer;

/**
 * A calling app of the payment library under the test host, and a user's hands on its screens.
 */
public final class Checkout {
    private static PaymentServer server;

    /** The payment server stand-in on port 443, where stubs/hosts sends the library's host names. */
    public static synchronized PaymentServer server() throws IOException {
        if (server == null) {
            server = PaymentServer.start(443);
        }
        return server;
    }

    /**
     * The calling app: it starts the checkout with the extras that it was started with, and keeps
     * the result that comes back.
     */
    public static class Caller extends Activity {
        public Integer resultCode;
        public Intent result;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            startActivityForResult(new Intent(this, CheckoutActivity.class).putExtras(getIntent()), 1);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.resultCode = resultCode;
            this.result = data;
        }
    }

    /** A purchase of 10.00 USD by a user whose name and e-mail the app knows. */
    public static Intent purchase(TvHost host) {
        return new Intent(host.app, Caller.class)
                .putExtra("com.elnerio.android.lib.APP_KEY", "app-key-of-the-example")
                .putExtra("com.elnerio.android.lib.PAY_AMOUNT", 10.0)
                .putExtra("com.elnerio.android.lib.CURRENCY_CODE", "USD")
                .putExtra("com.elnerio.android.lib.FIRST_NAME", "Jane")
                .putExtra("com.elnerio.android.lib.LAST_NAME", "Doe")
                .putExtra("com.elnerio.android.lib.EMAIL_ADDRESS", "jane@example.com");
    }

    /** The screen in front: the last checkout screen that shows. */
    public static TimeoutDialog screen(TvHost host) {
        List<Dialog> dialogs = host.dialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i) instanceof TimeoutDialog) {
                return (TimeoutDialog) dialogs.get(i);
            }
        }
        return null;
    }

    /** The dialog in front, checkout screen or not. */
    public static Dialog front(TvHost host) {
        List<Dialog> dialogs = host.dialogs();
        return dialogs.isEmpty() ? null : dialogs.get(dialogs.size() - 1);
    }

    /** Taps the text in the dialog in front: a button, or the row that shows it. */
    public static void click(TvHost host, String text) {
        View view = find(front(host).getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + host.texts());
        }
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        click(host, view);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void click(TvHost host, View view) {
        view.performClick();
        host.settle();
    }

    /** Draws a pattern through the grid's cells (0 to 8, row by row) with one finger. */
    public static void draw(TvHost host, PatternView grid, int... cells) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = grid.getWidth() * (cells[i] % 3 * 2 + 1) / 6f;
            float y = grid.getHeight() * (cells[i] / 3 * 2 + 1) / 6f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
        host.settle();
    }
}
