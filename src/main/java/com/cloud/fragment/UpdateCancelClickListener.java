package com.cloud.fragment;

import android.content.DialogInterface;

import com.cloud.activity.AbsActivity;

/**
 * Declining the update closes dialog 31 through dismissDialog and then sends message 259 to the
 * activity.
 */
final class UpdateCancelClickListener implements DialogInterface.OnClickListener {
    private final AbsActivity activity;

    UpdateCancelClickListener(AbsActivity absactivity) {
        activity = absactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        AppDialogFragment.dismissDialog(activity, 31);
        activity.onMessage(259);
    }
}
