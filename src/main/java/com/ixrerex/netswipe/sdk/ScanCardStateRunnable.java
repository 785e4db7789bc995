/*
 * Runnable that calls the activity's updateScanState with false each time it runs.
 */
package com.ixrerex.netswipe.sdk;

final class ScanCardStateRunnable implements Runnable
{
  final ScanCardActivity activity;

  ScanCardStateRunnable(ScanCardActivity scanCardActivity)
  {
    activity = scanCardActivity;
  }

  @Override
  public final void run()
  {
    activity.updateScanState(false);
  }
}
