/*
 * Finishes the stored activity when the dialog button is clicked. The dialog is not dismissed
 * separately.
 */
package com.cloud.fragment;

import android.content.DialogInterface;

import com.cloud.activity.AbsActivity;

final class QuitListener implements android.content.DialogInterface.OnClickListener {
  private final AbsActivity activity;
  
  QuitListener(final AbsActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    this.activity.finish();
  }
}
