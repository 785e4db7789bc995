/*
 * Finishes the whole stored activity, not just the dialog, when the error dialog's button is
 * clicked.
 */
package com.cloud.fragment;

import android.content.DialogInterface;

import com.cloud.activity.AbsActivity;

final class ErrorCloseListener implements android.content.DialogInterface.OnClickListener {
  private final AbsActivity activity;
  
  ErrorCloseListener(final AbsActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    this.activity.finish();
  }
}
