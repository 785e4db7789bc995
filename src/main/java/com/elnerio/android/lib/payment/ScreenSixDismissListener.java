package com.elnerio.android.lib.payment;

import android.content.DialogInterface;

import com.elnerio.android.lib.dialog.SelectPaymentMethodDialog;

/**
 * Shows a new payment method dialog after the old one closes, then reopens only the first flagged
 * item: its popup, the saved error or progress.
 */
final class ScreenSixDismissListener implements
		DialogInterface.OnDismissListener {
	final ScreenManager activity;
	
	ScreenSixDismissListener(ScreenManager screenmanager)
	{
		activity = screenmanager;
	}
	@Override
	public final void onDismiss(DialogInterface dialog) {
		activity.paymentMethodDialog = new SelectPaymentMethodDialog();
		activity.currentDialog = activity.paymentMethodDialog;
		activity.paymentMethodDialog.show();
		if(activity.restorePrimaryDialog) {
			activity.paymentMethodDialog.showDeleteDialog();
		} else if (activity.restoreErrorDialog) {
			activity.showErrorMessage(activity.errorMessage);
		} else if (activity.progressWasShowing) {
			activity.showProgress(null);
		}
	}
}
