/*
 * Touch handler that requests autofocus with the activity's autoFocusCallback for one action code.
 * It does so only when the static camera exists, no focus is running and the preview is live, and
 * it always returns true.
 */
package com.ixrerex.netswipe.sdk;

import android.view.MotionEvent;
import android.view.View;

final class ScanCardTouchFocusListener
  implements View.OnTouchListener
{
  final ScanCardActivity activity;

  ScanCardTouchFocusListener(ScanCardActivity scanCardActivity)
  {
    activity = scanCardActivity;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event)
  {
    if ((event.getAction() == 1) && (ScanCardActivity.camera != null) && (!activity.focusing) && (activity.previewRunning))
      ScanCardActivity.camera.autoFocus(activity.autoFocusCallback);

    return true;
  }
}
