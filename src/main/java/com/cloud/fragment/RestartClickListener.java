/*
 * Restarts the app from its launch entry. It gets the package's launch intent and adds
 * FLAG_ACTIVITY_CLEAR_TOP, so a running instance of that activity receives it with the activities
 * above it cleared. It starts that intent and finishes the current activity.
 */
package com.cloud.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.cloud.activity.AbsActivity;

final class RestartClickListener implements DialogInterface.OnClickListener {
    private final AbsActivity activity;

    RestartClickListener(AbsActivity absactivity) {
        activity = absactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        Intent intent = activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
