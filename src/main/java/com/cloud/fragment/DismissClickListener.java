/*
 * Closes the dialog whose button was pressed, with no other effect; it is built with a
 * FirstPlayerDialogFragment.
 */
package com.cloud.fragment;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final FirstPlayerDialogFragment fragment;

    DismissClickListener(FirstPlayerDialogFragment firstPlayerDialogFragment) {
        super();
        fragment=firstPlayerDialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i){
        dialoginterface.dismiss();
    }
}
