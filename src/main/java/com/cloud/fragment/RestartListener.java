/*
 * Restarts the app flow. It closes the dialog, finishes the ChannelActivity instance and the
 * current activity, and opens the splash screen again.
 */
package com.cloud.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.cloud.activity.AbsActivity;
import com.cloud.activity.ChannelActivity;
import com.cloud.activity.SplashActivity;

final class RestartListener implements android.content.DialogInterface.OnClickListener {
  private final AbsActivity activity;
  
  RestartListener(final AbsActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    dialog.dismiss();
    // If getInstance() returns null, this line throws and the splash screen is not started.
    ChannelActivity.getInstance().finish();
    this.activity.startActivity(new Intent(this.activity, SplashActivity.class));
    this.activity.finish();
  }
}
