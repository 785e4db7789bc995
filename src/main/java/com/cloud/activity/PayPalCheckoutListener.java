package com.cloud.activity;

import android.content.Intent;
import android.view.View;

import com.paypal.android.MEP.PayPal;

/**
 * PayPal checkout button: starts the library's checkout for the current order. The result comes
 * back to OrderActivity.onActivityResult with request code 1.
 */
final class PayPalCheckoutListener implements View.OnClickListener {
    final OrderActivity activity;

    PayPalCheckoutListener(OrderActivity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View v) {
        Intent checkoutIntent = PayPal.getInstance().checkout(OrderActivity.createPayment(activity), activity,
                new PayPalNoopDelegate());
        activity.startActivityForResult(checkoutIntent, 1);
    }
}
