/*
 * Cancels the exit prompt by dismissing the clicked dialog, with no other effect.
 */
package com.cloud.fragment;

import android.content.DialogInterface;

final class ExitCancelListener implements android.content.DialogInterface.OnClickListener {
  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    dialog.dismiss();
  }
}
