package com.elnerio.android.lib.payment;

import android.content.DialogInterface;

import com.elnerio.android.lib.dialog.CardEntryForm;

/**
 * Runs after the old card entry form closes during restoreScreen. It shows a new form with
 * perform3dsCheck false, then reopens the first flagged item: help, popup or progress.
 */
final class ScreenTwoDismissListener implements DialogInterface.OnDismissListener {
	final ScreenManager activity;
	
    ScreenTwoDismissListener(ScreenManager screenmanager)
    {
        activity = screenmanager;
    }
    
	@Override
	public final void onDismiss(DialogInterface dialog) {
		activity.cardEntryForm = new CardEntryForm(false);
		activity.cardEntryForm.restoreState();
		activity.currentDialog = activity.cardEntryForm;
		activity.cardEntryForm.show();
		if(activity.restoreHelpDialog) {
			activity.cardEntryForm.showCvvHelp();
		} else if(activity.restorePrimaryDialog) {
			activity.cardEntryForm.showErrorDialog();
		} else if (activity.progressWasShowing) {
			activity.showProgress(null);
		}
	}
}
