/*
 * Reopens the payment method list for ScreenManager.restoreScreen after the old one is dismissed,
 * then reopens at most one popup. restorePrimaryDialog is set when either the delete dialog or the
 * fund source dialog was open, and in both cases this listener brings back the delete dialog;
 * otherwise the recorded error or the progress screen follows.
 */
package com.elnerio.android.lib.payment;

import android.content.DialogInterface;

import com.elnerio.android.lib.dialog.SelectPaymentMethodDialog;

final class ScreenSixDismissListener implements
		DialogInterface.OnDismissListener {
	final ScreenManager screenManager;
	
	ScreenSixDismissListener(ScreenManager screenManager)
	{
		this.screenManager = screenManager;
	}
	@Override
	public final void onDismiss(DialogInterface dialog) {
		screenManager.paymentMethodDialog = new SelectPaymentMethodDialog();
		screenManager.currentDialog = screenManager.paymentMethodDialog;
		screenManager.paymentMethodDialog.show();
		if(screenManager.restorePrimaryDialog) {
			screenManager.paymentMethodDialog.showDeleteDialog();
		} else if (screenManager.restoreErrorDialog) {
			screenManager.showErrorMessage(screenManager.errorMessage);
		} else if (screenManager.progressWasShowing) {
			screenManager.showProgress(null);
		}
	}
}
