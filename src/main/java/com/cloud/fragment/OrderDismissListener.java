/*
 * Only dismisses the clicked dialog and keeps no state, so any dialog can use it.
 */
package com.cloud.fragment;

import android.content.DialogInterface;

final class OrderDismissListener implements android.content.DialogInterface.OnClickListener {
  OrderDismissListener() {
  }
  
  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    dialog.dismiss();
  }
}
