package com.cloud.fragment;

import android.content.DialogInterface;

/**
 * OK button of the payment library error dialog (id 41); it only closes the dialog.
 */
final class PaymentDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialoginterface, int i){
        dialoginterface.dismiss();
    }
}
