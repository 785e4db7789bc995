/*
 * Click handler that turns the owning ScanCardActivity's option off by calling
 * setOptionEnabled(false) on every click.
 */
package com.ixrerex.netswipe.sdk;

import android.view.View;

final class ScanCardDisableClickListener
  implements View.OnClickListener
{
  final ScanCardActivity activity;

  ScanCardDisableClickListener(ScanCardActivity scanCardActivity)
  {
    activity = scanCardActivity;
  }

  @Override
  public final void onClick(View v)
  {
    activity.setOptionEnabled(false);
  }
}
