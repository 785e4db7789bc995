/*
 * Click handler that closes its dialog whenever a view it is attached to is clicked.
 */
package com.elnerio.android.lib.dialog;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    /**
     * Set once by the constructor and never reassigned.
     */
    final DismissibleDialog dialog;

    DismissClickListener(DismissibleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
