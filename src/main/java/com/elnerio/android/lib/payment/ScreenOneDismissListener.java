package com.elnerio.android.lib.payment;

import android.content.DialogInterface;

import com.elnerio.android.lib.dialog.PaymentScreen;

/**
 * Shows a new payment screen after the old one closes, then reopens only the first flagged item:
 * fund source dialog, saved error or progress.
 */
final class ScreenOneDismissListener implements
		DialogInterface.OnDismissListener {
	final ScreenManager activity;
	
	ScreenOneDismissListener(ScreenManager screenmanager)
	{
		activity = screenmanager;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
		activity.paymentScreen = new PaymentScreen();
		activity.paymentScreen.bindFundSource();
		activity.currentDialog = activity.paymentScreen;
		activity.paymentScreen.show();
		if(activity.restorePrimaryDialog) {
			FundSourceDialog.show();
		} else if (activity.restoreErrorDialog) {
			activity.showErrorMessage(activity.errorMessage);
		} else if (activity.progressWasShowing) {
			activity.showProgress(null);
		}
	}
}
