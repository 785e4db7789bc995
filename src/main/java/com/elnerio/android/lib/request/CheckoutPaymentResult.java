/*
 * Payment result that extends PaymentMethodInfo with a checkout id, filled by PayRequest for
 * Dwolla payments.
 */
package com.elnerio.android.lib.request;

import com.elnerio.android.lib.payment2.PaymentMethodInfo;

public final class CheckoutPaymentResult extends PaymentMethodInfo {

    private String checkoutId;

    public final String getCheckoutId() {
        return checkoutId;
    }

    public final void setCheckoutId(String checkoutId) {
        this.checkoutId = checkoutId;
    }
}
