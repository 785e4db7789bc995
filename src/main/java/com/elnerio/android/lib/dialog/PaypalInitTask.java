/*
 * Runs the PayPal preapproval step for SelectPaymentTypeDialog. Before it starts, the payment list
 * is locked and the dialog's timeout is stopped. On cancellation or a server error, the list is
 * unlocked, its selection is cleared and the timeout is restarted.
 */
package com.elnerio.android.lib.dialog;

import android.content.Context;
import android.util.Log;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.payment.PayPalPreapprovalTask;
import com.elnerio.android.lib.payment.ResourceUtil;
import com.elnerio.android.lib.payment.ScreenManager;

final class PaypalInitTask
        extends PayPalPreapprovalTask {
    final SelectPaymentTypeDialog dialog;

    protected PaypalInitTask(SelectPaymentTypeDialog dialog, Context context) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    protected final void onServerError() {
        // A server error gets the same recovery and error message as a cancellation.
        onPayPalCancelled();
    }

    @Override
    protected final void onPayPalCancelled() {
        Log.e(SelectPaymentTypeDialog.TAG, this.serverException.getMessage());
        dialog.listView.clearChoices();
        dialog.listView.setEnabled(true);
        // Resets the shared static flag before the timeout is restarted.
        TimeoutDialog.timeoutCancelled = false;
        dialog.startTimeout();
        ScreenManager.getInstance().showErrorMessage(ResourceUtil.getString(R.string.paypal_init_error));
    }

    @Override
    protected final void onCancelled() {
        dialog.listView.clearChoices();
        dialog.listView.setEnabled(true);
        TimeoutDialog.timeoutCancelled = false;
        dialog.startTimeout();
        super.onCancelled();
    }

    @Override
    protected final void onPreExecute() {
        // Disabling the list keeps a second tap from starting another task while this one runs.
        dialog.listView.setEnabled(false);
        SelectPaymentTypeDialog.cancelTimeout();

        super.onPreExecute();
    }
}
