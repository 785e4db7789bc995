/*
 * Accepts an update. It saves the apk_version from the dialog arguments as the "version"
 * preference, then hands the same Bundle to the activity as result 262.
 */
package com.cloud.fragment;

import android.content.DialogInterface;
import android.os.Bundle;

import com.cloud.activity.AbsActivity;
import com.cloud.util.PreferenceUtil;

final class UpdateListener implements android.content.DialogInterface.OnClickListener {
  private final Bundle args;
  private final AbsActivity activity;
  
  UpdateListener(final Bundle args, final AbsActivity activity) {
    this.args = args;
    this.activity = activity;
  }
  
  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    // A missing apk_version key yields null, and that null is what gets passed to savePreference.
    final String version = args.getString("apk_version");
    PreferenceUtil.savePreference(activity, "version", version);
    activity.onResult(262, args);
  }
}
