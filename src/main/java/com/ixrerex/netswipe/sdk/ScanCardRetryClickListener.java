package com.ixrerex.netswipe.sdk;

import android.content.Intent;
import android.view.View;

import com.ixrerex.netswipe.sdk.device.BroadcastHelper;

final class ScanCardRetryClickListener
  implements View.OnClickListener
{
  final ScanCardActivity activity;

  ScanCardRetryClickListener(ScanCardActivity scanCardActivity)
  {
    activity = scanCardActivity;
  }

  @Override
  public final void onClick(View v)
  {
    // Counts the retry, then relaunches this activity with its own intent. No animation and the
    // zero transitions hide the switch.
    BroadcastHelper.getInstance(this.activity).sendBroadcast(new Intent("com.ixrerex.sdk.ACTION_INCREASE_RETRY_COUNT"));
    Intent intent = activity.getIntent();
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    activity.startActivity(intent);
    activity.finish();
    activity.overridePendingTransition(0, 0);
  }
}
