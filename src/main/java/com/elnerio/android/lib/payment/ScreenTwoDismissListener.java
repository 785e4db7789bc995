/*
 * Reopens the card entry form for ScreenManager.restoreScreen after the old one is dismissed. It
 * always passes false where showScreen passes perform3dsCheck, then restores at most one popup:
 * CVV help, else the form's error dialog (recorded as restorePrimaryDialog), else the progress
 * screen.
 */
package com.elnerio.android.lib.payment;

import android.content.DialogInterface;

import com.elnerio.android.lib.dialog.CardEntryForm;

final class ScreenTwoDismissListener implements DialogInterface.OnDismissListener {
	final ScreenManager screenManager;
	
    ScreenTwoDismissListener(ScreenManager screenManager)
    {
        this.screenManager = screenManager;
    }
    
	@Override
	public final void onDismiss(DialogInterface dialog) {
		screenManager.cardEntryForm = new CardEntryForm(false);
		screenManager.cardEntryForm.restoreState();
		screenManager.currentDialog = screenManager.cardEntryForm;
		screenManager.cardEntryForm.show();
		if(screenManager.restoreHelpDialog) {
			screenManager.cardEntryForm.showCvvHelp();
		} else if(screenManager.restorePrimaryDialog) {
			screenManager.cardEntryForm.showErrorDialog();
		} else if (screenManager.progressWasShowing) {
			screenManager.showProgress(null);
		}
	}
}
