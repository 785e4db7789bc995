/*
 * Stand-in for the PayPal Mobile Payments Library (MEP) payment description; see PayPal. Nothing
 * is ever paid, so the values set here are not kept.
 */
package com.paypal.android.MEP;

import java.math.BigDecimal;

public final class PayPalPayment {
    public void setCurrencyType(String currencyType) {
    }

    public void setRecipient(String recipient) {
    }

    public void setSubtotal(BigDecimal subtotal) {
    }

    public void setPaymentType(int paymentType) {
    }

    public void setMerchantName(String merchantName) {
    }

    public void setDescription(String description) {
    }

    public void setIpnUrl(String ipnUrl) {
    }

    public void setMemo(String memo) {
    }
}
