package com.cloud.fragment;

import android.content.DialogInterface;

import com.cloud.activity.AbsActivity;

/**
 * Finishes the hosting activity; the connection-failed dialog (id 2) uses it for its exit button.
 */
final class FinishClickListener implements DialogInterface.OnClickListener {
    private final AbsActivity activity;

    FinishClickListener(AbsActivity absactivity) {
        activity = absactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.finish();
    }
}
