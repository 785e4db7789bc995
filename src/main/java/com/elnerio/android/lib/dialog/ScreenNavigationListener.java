package com.elnerio.android.lib.dialog;

import android.content.DialogInterface;

import com.elnerio.android.lib.payment.ScreenManager;

/**
 * Once a screen has closed on Back, shows the screen before it again. showScreen pushes that one
 * anew, so both leave the back stack here.
 */
final class ScreenNavigationListener implements DialogInterface.OnDismissListener {
    final TimeoutDialog dialog;
    final ScreenManager screenManager;

    ScreenNavigationListener(TimeoutDialog dialog, ScreenManager screenManager) {
        this.dialog = dialog;
        this.screenManager = screenManager;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        screenManager.getBackStack().pop();
        screenManager.showScreen((Integer) screenManager.getBackStack().pop(), false);
    }
}
