/*
 * Stand-in for the PayPal Mobile Payments Library (MEP) preapproval description; see PayPal.
 * Nothing is ever preapproved, so the values set here are not kept.
 */
package com.paypal.android.MEP;

public final class PayPalPreapproval {
    public void setCurrencyType(String currencyType) {
    }

    public void setMerchantName(String merchantName) {
    }
}
