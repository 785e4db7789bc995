package com.elnerio.android.lib.dialog;

import android.content.DialogInterface;

import com.elnerio.android.lib.payment.ScreenManager;

/**
 * Once the last screen has closed, ends the checkout and hands the caller its result.
 */
final class ProceedListener implements DialogInterface.OnDismissListener {
    final TimeoutDialog dialog;

    ProceedListener(TimeoutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        ScreenManager.getInstance().onDialogDismissed();
    }
}
