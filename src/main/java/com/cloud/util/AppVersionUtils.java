/*
 * Reads the installed package's version code through the package manager.
 */
package com.cloud.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dorrarix.sdk.utils.Logger;

public final class AppVersionUtils {

    /**
     * 返回应用的版本号
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            // Any failure, including a missing package, is logged and leaves the result at 0, so
            // callers should read 0 as unknown.
            PackageInfo pi = pm.getPackageInfo(context.getApplicationInfo().packageName, 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            Logger.e("getVersionInt", e.toString());
        }
        return versionCode;
    }

}
