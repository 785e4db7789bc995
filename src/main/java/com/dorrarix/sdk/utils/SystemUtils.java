package com.dorrarix.sdk.utils;

import android.text.TextUtils;

public final class SystemUtils {
    /**
     * True in a process of the app other than its main one, which may be killed once its
     * player is done.
     */
    public static boolean shouldKillProcess() {
        return !TextUtils.equals(ProcessUtils.getProcessName(), AppUtils.getContext().getPackageName());
    }
}
