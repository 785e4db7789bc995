/*
 * Handles a continue button. It closes the dialog, saves the version name when the application
 * reports a version change, starts MainActivity through the dialog fragment and finishes the
 * hosting activity.
 */
package com.cloud.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.cloud.activity.AbsActivity;
import com.cloud.activity.MainActivity;
import com.cloud.global.DorraRixApplication;

final class ContinueClickListener implements DialogInterface.OnClickListener {
    private final AppDialogFragment dialogFragment;
    private final AbsActivity activity;

    ContinueClickListener(AppDialogFragment dialogFragment, AbsActivity activity) {
        this.dialogFragment = dialogFragment;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        if (DorraRixApplication.getInstance().isVersionChanged()) {
            DorraRixApplication.getInstance().saveVersionName();
        }

            dialogFragment.startActivity(new Intent(activity, MainActivity.class));
        // The host is finished only after MainActivity is started, so the new screen replaces it
        // instead of stacking above it.
        activity.finish();
    }
}
