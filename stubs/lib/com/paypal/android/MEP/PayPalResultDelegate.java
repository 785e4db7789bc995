/*
 * Stand-in for the PayPal Mobile Payments Library (MEP) result callback; see PayPal.
 */
package com.paypal.android.MEP;

public interface PayPalResultDelegate {
    void onPaymentSucceeded(String payKey, String paymentStatus);

    void onPaymentFailed(String paymentStatus, String correlationId, String payKey, String errorId,
            String errorMessage);

    void onPaymentCanceled(String paymentStatus);
}
