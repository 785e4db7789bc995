/*
 * Reopens screen 1 for ScreenManager.restoreScreen once the old payment screen has been dismissed.
 * It builds a new PaymentScreen, binds its fund source, makes it current and shows it, then
 * reopens at most one popup: the fund source dialog first, else the recorded error, else the
 * progress screen.
 */
package com.elnerio.android.lib.payment;

import android.content.DialogInterface;

import com.elnerio.android.lib.dialog.PaymentScreen;

final class ScreenOneDismissListener implements
		DialogInterface.OnDismissListener {
	final ScreenManager screenManager;
	
	ScreenOneDismissListener(ScreenManager screenManager)
	{
		this.screenManager = screenManager;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
		screenManager.paymentScreen = new PaymentScreen();
		screenManager.paymentScreen.bindFundSource();
		screenManager.currentDialog = screenManager.paymentScreen;
		screenManager.paymentScreen.show();
		if(screenManager.restorePrimaryDialog) {
			FundSourceDialog.show();
		} else if (screenManager.restoreErrorDialog) {
			screenManager.showErrorMessage(screenManager.errorMessage);
		} else if (screenManager.progressWasShowing) {
			screenManager.showProgress(null);
		}
	}
}
