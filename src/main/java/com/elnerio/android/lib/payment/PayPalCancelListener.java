/*
 * Cancelling the progress dialog calls cancel(true) on the PayPalPreapprovalTask that created this
 * listener.
 */
package com.elnerio.android.lib.payment;

import android.content.DialogInterface;

final class PayPalCancelListener implements DialogInterface.OnCancelListener {
    final PayPalPreapprovalTask owner;

    PayPalCancelListener(PayPalPreapprovalTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        owner.cancel(true);
    }
}
