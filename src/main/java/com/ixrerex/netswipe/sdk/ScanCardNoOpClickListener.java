/*
 * Click handler that keeps a ScanCardActivity reference yet does nothing when clicked.
 */
package com.ixrerex.netswipe.sdk;

import android.view.View;

final class ScanCardNoOpClickListener
  implements View.OnClickListener
{
  final ScanCardActivity activity;

  ScanCardNoOpClickListener(ScanCardActivity scanCardActivity)
  {
    activity = scanCardActivity;
  }

  @Override
  public final void onClick(View v)
  {
  }
}
