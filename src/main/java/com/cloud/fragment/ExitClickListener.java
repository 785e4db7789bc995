/*
 * Shuts the app down when the exit dialog is confirmed. It stops the P2P service on MainActivity,
 * tears down the DorraRix core, finishes every activity tracked by the application's appManager
 * and then kills the app's own process.
 */
package com.cloud.fragment;

import android.app.ActivityManager;
import android.content.DialogInterface;
import android.os.Process;

import com.cloud.activity.AbsActivity;
import com.cloud.activity.MainActivity;
import com.cloud.global.DorraRixApplication;
import com.dorrarix.sdk.DorraRixCore;

final class ExitClickListener implements DialogInterface.OnClickListener {
    private final AbsActivity activity;

    ExitClickListener(AbsActivity absactivity) {
        activity = absactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        ((MainActivity) activity).stopP2PService();
        DorraRixCore.destoryDorraRix(DorraRixApplication.getInstance());
        DorraRixApplication.getInstance().appManager.finishAllActivity();
        ActivityManager activitymanager = (ActivityManager) activity.getSystemService("activity");
        Process.killProcess(Process.myPid());
        activitymanager.killBackgroundProcesses(activity.getApplication().getPackageName());
    }
}
