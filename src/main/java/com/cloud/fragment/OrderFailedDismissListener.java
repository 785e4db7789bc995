package com.cloud.fragment;

import android.content.DialogInterface;

/**
 * OK button of the order-update failure dialog (id 42); it only closes the dialog.
 */
final class OrderFailedDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialoginterface, int i){
        dialoginterface.dismiss();
    }
}
