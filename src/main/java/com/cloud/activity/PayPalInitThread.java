package com.cloud.activity;

import com.paypal.android.MEP.PayPal;

/**
 * Initializes the PayPal library off the main thread, then tells the order screen: 8961 when the
 * library is ready (the checkout button is made), 8962 when it is not (payment failed dialog).
 */
final class PayPalInitThread extends Thread {
    final OrderActivity activity;

    PayPalInitThread(OrderActivity act) {
        this.activity = act;
    }

    @Override
    public final void run() {
        OrderActivity.initPayPal(activity);
        if (PayPal.getInstance() != null) {
            activity.resultHandler.sendEmptyMessage(8961);
        } else {
            activity.resultHandler.sendEmptyMessage(8962);
        }
    }
}
