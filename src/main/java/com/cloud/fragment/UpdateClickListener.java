package com.cloud.fragment;

import android.content.DialogInterface;
import android.os.Bundle;

import com.cloud.activity.AbsActivity;
import com.cloud.util.PrefsUtils;

/**
 * Accepting the update saves the offered apk_version under the "version" preference, then passes
 * message 262 and the whole argument bundle to the activity's onResult.
 */
final class UpdateClickListener implements DialogInterface.OnClickListener {
    private final Bundle args;
    private final AbsActivity activity;

    UpdateClickListener(Bundle bundle, AbsActivity absactivity) {
        args = bundle;
        activity = absactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        String apkVersion = args.getString("apk_version");
        PrefsUtils.savePreference(activity, "version", apkVersion);
        activity.onResult(262, args);
    }
}
