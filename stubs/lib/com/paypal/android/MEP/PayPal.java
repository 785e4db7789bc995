/*
 * Stand-in for the PayPal Mobile Payments Library (MEP), which can't be had here. It never
 * completes a payment: the library never becomes initialised (getInstance() stays null), so the
 * app offers no PayPal checkout, and checkout() and preapprove() refuse to run. No app id, key or
 * setting changes that.
 */
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

public final class PayPal {

    private PayPal() {
    }

    /**
     * The initialised library, or null while none is: always null here.
     */
    public static PayPal getInstance() {
        return null;
    }

    /**
     * Answers with a library object whose initialisation never completes, as when PayPal can't
     * be reached; the app id and server are not used.
     */
    public static PayPal initWithAppID(Context context, String appId, int server) {
        return new PayPal();
    }

    public void setFeesPayer(int feesPayer) {
    }

    public void setLanguage(String language) {
    }

    public CheckoutButton getCheckoutButton(Context context, int style, int textType) {
        return new CheckoutButton(context);
    }

    public void setPreapprovalKey(String preapprovalKey) {
    }

    /**
     * Never preapproves: the library is not initialised, so the approval can't start.
     */
    public Intent preapprove(PayPalPreapproval preapproval, Context context) {
        throw new IllegalStateException("The PayPal library is not initialized");
    }

    /**
     * Never pays: the library is not initialised, so a checkout can't start.
     */
    public Intent checkout(PayPalPayment payment, Context context, PayPalResultDelegate delegate) {
        throw new IllegalStateException("The PayPal library is not initialized");
    }
}
