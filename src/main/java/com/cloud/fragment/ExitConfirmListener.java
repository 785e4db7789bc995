/*
 * Shuts the app down on confirmation. It stops the P2P service, asks the system to kill the
 * package's background processes, kills the current process and then finishes the activity.
 */
package com.cloud.fragment;

import android.app.ActivityManager;
import android.content.DialogInterface;

import com.cloud.activity.AbsActivity;
import com.cloud.activity.MainActivity;

final class ExitConfirmListener implements android.content.DialogInterface.OnClickListener {
  private final AbsActivity activity;
  
  ExitConfirmListener(final AbsActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(final DialogInterface listener, final int which) {
    ((MainActivity)activity).stopP2PService();
    final ActivityManager am = (ActivityManager)activity.getSystemService(activity.ACTIVITY_SERVICE);
    am.killBackgroundProcesses(activity.getApplication().getPackageName());
    android.os.Process.killProcess(android.os.Process.myPid());
    activity.finish();
  }
}
