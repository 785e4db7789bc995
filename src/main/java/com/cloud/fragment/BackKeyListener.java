package com.cloud.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent){
        // Key code 4 is KEYCODE_BACK. Returning false lets default key handling still run.
        if (i == 4){
            dialoginterface.dismiss();
        }
        return false;
    }
}
