package com.elnerio.android.lib.dialog;

import android.content.DialogInterface;

import com.elnerio.android.lib.payment.ScreenManager;

/**
 * Once a screen has closed, shows the screen that its result names.
 */
final class DismissWithResultListener implements DialogInterface.OnDismissListener {
    final TimeoutDialog dialog;
    final int result;

    DismissWithResultListener(TimeoutDialog dialog, int result) {
        this.dialog = dialog;
        this.result = result;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        ScreenManager.getInstance().showScreen(result, false);
    }
}
