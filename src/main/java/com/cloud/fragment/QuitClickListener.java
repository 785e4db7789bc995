package com.cloud.fragment;

import android.content.DialogInterface;

import com.cloud.activity.AbsActivity;

/**
 * Quit button of the server-error dialog (id 22); it finishes the hosting activity without
 * dismissing the dialog first.
 */
final class QuitClickListener implements DialogInterface.OnClickListener {
    private final AbsActivity activity;

    QuitClickListener(AbsActivity absactivity) {
        activity = absactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.finish();
    }
}
