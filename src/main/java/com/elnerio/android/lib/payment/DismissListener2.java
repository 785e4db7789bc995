/*
 * Dismiss listener created by DismissDialogTask that tells the ScreenManager singleton a dialog
 * closed, whichever dialog it was.
 */
package com.elnerio.android.lib.payment;

import android.content.DialogInterface;

final class DismissListener2
implements DialogInterface.OnDismissListener {
    final DismissDialogTask owner;

    DismissListener2(DismissDialogTask dismissDialogTask) {
        this.owner = dismissDialogTask;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        ScreenManager.getInstance().onDialogDismissed();
    }
}
