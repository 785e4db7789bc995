package com.elnerio.android.lib.payment;

import android.content.DialogInterface;

import com.elnerio.android.lib.dialog.ScreenThree;

/**
 * Shows a new ScreenThree after the old one closes, then reopens help or else the saved error.
 * Progress is not restored for this screen.
 */
final class ScreenThreeDismissListener implements DialogInterface.OnDismissListener {
	final ScreenManager activity;
	
	ScreenThreeDismissListener(ScreenManager screenmanager) {
		activity = screenmanager;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
		activity.screen3 = new ScreenThree();
		activity.screen3.init();
		activity.currentDialog = activity.screen3;
		activity.screen3.show();
		if(activity.restoreHelpDialog) {
			activity.screen3.showHelp();
		} else if(activity.restoreErrorDialog) {
			activity.showErrorMessage(activity.errorMessage);
		}
	}
}
