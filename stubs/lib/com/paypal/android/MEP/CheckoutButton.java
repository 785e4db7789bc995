/*
 * Stand-in for the PayPal Mobile Payments Library (MEP) checkout button; see PayPal. A plain
 * button labelled "PayPal".
 */
package com.paypal.android.MEP;

import android.content.Context;
import android.widget.Button;

public final class CheckoutButton extends Button {

    CheckoutButton(Context context) {
        super(context);
        setText("PayPal");
    }

    /**
     * Enables the button again after a payment attempt.
     */
    public void updateButton() {
        setEnabled(true);
    }
}
