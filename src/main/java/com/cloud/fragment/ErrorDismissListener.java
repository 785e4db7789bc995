/*
 * Only dismisses the clicked dialog and keeps no state, so the activity is left untouched.
 */
package com.cloud.fragment;

import android.content.DialogInterface;

final class ErrorDismissListener implements android.content.DialogInterface.OnClickListener {
  ErrorDismissListener() {
  }
  
  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    dialog.dismiss();
  }
}
