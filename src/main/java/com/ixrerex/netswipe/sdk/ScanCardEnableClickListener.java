/*
 * Click handler that turns the owning ScanCardActivity's option on by calling
 * setOptionEnabled(true) on every click.
 */
package com.ixrerex.netswipe.sdk;

import android.view.View;

final class ScanCardEnableClickListener
  implements View.OnClickListener
{
  final ScanCardActivity activity;

  ScanCardEnableClickListener(ScanCardActivity scanCardActivity)
  {
    activity = scanCardActivity;
  }

  @Override
  public final void onClick(View v)
  {
    activity.setOptionEnabled(true);
  }
}
