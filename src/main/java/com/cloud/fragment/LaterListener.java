/*
 * Puts off an action. It dismisses dialog 31 through AppDialogFragment for the stored activity,
 * then sends message 264 to that activity.
 */
package com.cloud.fragment;

import android.content.DialogInterface;

import com.cloud.activity.AbsActivity;

final class LaterListener implements android.content.DialogInterface.OnClickListener {
  private final AbsActivity activity;
  
  LaterListener(final AbsActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    // The dialog is closed by its id through the activity, not through the clicked interface.
    AppDialogFragment.dismissDialog(this.activity, 31);
    this.activity.onMessage(264);
  }
}
