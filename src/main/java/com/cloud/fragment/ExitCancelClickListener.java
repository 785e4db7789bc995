/*
 * Cancel button of the exit confirmation (id 103); it only closes the dialog, so the app keeps
 * running.
 */
package com.cloud.fragment;

import android.content.DialogInterface;

final class ExitCancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialoginterface, int i){
        dialoginterface.dismiss();
    }
}
