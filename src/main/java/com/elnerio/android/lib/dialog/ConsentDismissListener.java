/*
 * Restores clicks on the consent link's view once the consent dialog closes, undoing the
 * setClickable(false) done before the dialog was shown, so the link can open it again.
 */
package com.elnerio.android.lib.dialog;

import android.content.DialogInterface;
import android.view.View;

final class ConsentDismissListener implements DialogInterface.OnDismissListener {

    final View view;
    final ConsentLinkSpan span;

    ConsentDismissListener(ConsentLinkSpan span, View view) {
        this.span = span;
        this.view = view;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        view.setClickable(true);
    }
}
