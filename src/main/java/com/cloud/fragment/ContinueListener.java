/*
 * Closes a dialog and leaves the current activity. It opens the what's-new screen when the
 * application reports a version change, and the main screen otherwise, then finishes the activity.
 */
package com.cloud.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.cloud.activity.AbsActivity;
import com.cloud.activity.MainActivity;
import com.cloud.activity.Whatsnew;
import com.cloud.global.DorraRixApplication;

final class ContinueListener implements android.content.DialogInterface.OnClickListener {
  final AppDialogFragment dialog;
  private final AbsActivity activity;
  
  ContinueListener(final AppDialogFragment dialog, final AbsActivity activity) {
    this.dialog = dialog;
    this.activity = activity;
  }
  
  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    dialog.dismiss();
    if (DorraRixApplication.getInstance().isVersionChanged()) {
      // The version name is saved before the what's-new screen is launched.
      DorraRixApplication.getInstance().saveVersionName();
      // The launch goes through the stored AppDialogFragment, not the clicked interface, and the
      // activity only supplies the Intent's context.
      this.dialog.startActivity(new Intent(this.activity, Whatsnew.class));
    }
    else {
      this.dialog.startActivity(new Intent(this.activity, MainActivity.class));
    }
    // The calling activity is finished on both paths, so Back does not return to it.
    this.activity.finish();
  }
}
