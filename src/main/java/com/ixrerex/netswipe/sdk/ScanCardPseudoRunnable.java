/*
 * Passes the activity's scanCallback and the tracker engine's handler to Dispatcher.dispatch, but
 * only when the tracker reports the PSEUDO engine; otherwise running it does nothing.
 */
package com.ixrerex.netswipe.sdk;

import com.ixrerex.netswipe.sdk.device.Dispatcher;
import com.ixrerex.netswipe.sdk.model.OcrEngineType;

final class ScanCardPseudoRunnable
  implements Runnable
{
  final ScanCardActivity activity;

  ScanCardPseudoRunnable(ScanCardActivity scanCardActivity)
  {
    activity = scanCardActivity;
  }

  @Override
  public final void run()
  {
    if (activity.tracker.usesEngine(OcrEngineType.PSEUDO))
      Dispatcher.dispatch(activity.tracker.getEngine().getHandler(), activity.scanCallback);
  }
}
