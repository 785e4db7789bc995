/*
 * PayPal result delegate whose three callbacks do nothing, so success, failure and cancellation
 * are all ignored. It is Serializable and holds no state.
 */
package com.cloud.activity;

import com.paypal.android.MEP.PayPalResultDelegate;

import java.io.Serializable;

public final class PayPalNoopDelegate implements PayPalResultDelegate, Serializable {
   public final void onPaymentSucceeded(String payKey, String paymentStatus) {}

   public final void onPaymentFailed(String paymentStatus, String correlationId, String payKey, String errorId, String errorMessage) {}

   public final void onPaymentCanceled(String paymentStatus) {}
}
