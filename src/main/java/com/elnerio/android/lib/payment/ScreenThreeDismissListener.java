/*
 * Reopens screen 3 for ScreenManager.restoreScreen after the old one is dismissed, then brings
 * back its help view if that was open, else the recorded error. init runs before show, in the same
 * order as ScreenManager.showScreen.
 */
package com.elnerio.android.lib.payment;

import android.content.DialogInterface;

import com.elnerio.android.lib.dialog.ScreenThree;

final class ScreenThreeDismissListener implements DialogInterface.OnDismissListener {
	final ScreenManager screenManager;
	
	ScreenThreeDismissListener(ScreenManager screenManager) {
		this.screenManager = screenManager;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
		screenManager.screen3 = new ScreenThree();
		screenManager.screen3.init();
		screenManager.currentDialog = screenManager.screen3;
		screenManager.screen3.show();
		if(screenManager.restoreHelpDialog) {
			screenManager.screen3.showHelp();
		} else if(screenManager.restoreErrorDialog) {
			screenManager.showErrorMessage(screenManager.errorMessage);
		}
	}
}
