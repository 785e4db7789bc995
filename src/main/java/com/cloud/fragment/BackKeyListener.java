/*
 * Closes a dialog when Back is pressed, for dialogs built as non-cancelable such as the menu
 * dialog (id 99).
 */
package com.cloud.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent){
        // Returning false lets default key handling still run.
        if (i == KeyEvent.KEYCODE_BACK){
            dialoginterface.dismiss();
        }
        return false;
    }
}
