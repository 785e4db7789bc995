/*
 * Dismisses the clicked dialog. The stored FirstPlayerDialogFragment is held as a field, but the
 * click does not read it.
 */
package com.cloud.fragment;

import android.content.DialogInterface;

final class ProgramDismissListener implements android.content.DialogInterface.OnClickListener {
  final FirstPlayerDialogFragment programFragment;
  
  ProgramDismissListener(final FirstPlayerDialogFragment programFragment) {
    this.programFragment = programFragment;
  }
  
  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    dialog.dismiss();
  }
}
