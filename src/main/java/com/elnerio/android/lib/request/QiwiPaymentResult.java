/*
 * Payment result that extends PaymentMethodInfo with a redirect URL, filled by PayRequest for Qiwi
 * payments.
 */
package com.elnerio.android.lib.request;

import com.elnerio.android.lib.payment2.PaymentMethodInfo;

public final class QiwiPaymentResult extends PaymentMethodInfo {

    private String redirectUrl;

    public final String getRedirectUrl() {
        return redirectUrl;
    }

    public final void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
