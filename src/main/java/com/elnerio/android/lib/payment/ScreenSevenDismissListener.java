/*
 * Reopens the pattern screen for ScreenManager.restoreScreen after the old one is dismissed, then
 * reopens at most one popup: the fund source dialog, else the pattern help, else the recorded
 * error. A progress screen that restoreScreen dismissed is not shown again here.
 */
package com.elnerio.android.lib.payment;

import android.content.DialogInterface;

import com.elnerio.android.lib.dialog.PatternCheckView;

final class ScreenSevenDismissListener implements
		DialogInterface.OnDismissListener {
	final ScreenManager activity;
	
	ScreenSevenDismissListener(ScreenManager screenmanager)
	{
		activity = screenmanager;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
		activity.patternScreen = new PatternCheckView();
		activity.patternScreen.restoreState();
		activity.currentDialog = activity.patternScreen;
		activity.patternScreen.show();
		if(activity.restorePrimaryDialog) {
			FundSourceDialog.show();
		} else if(activity.restoreHelpDialog) {
			activity.patternScreen.showHelp();
		} else if(activity.restoreErrorDialog) {
			activity.showErrorMessage(activity.errorMessage);
		}
	}
}
