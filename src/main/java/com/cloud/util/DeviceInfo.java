/*
 * Builds a query-string fragment describing the OS release, SDK level, CPU ABI and features,
 * model, maker, board and build fingerprint.
 */
package com.cloud.util;

import com.dorrarix.sdk.utils.CPU;

public final class DeviceInfo {

    public static String getDeviceInfo() {
        String deviceInfo = null;
        // Each pair starts with "&", so the result is meant to be appended to an existing query,
        // e.g. "&android_release=11&android_sdk_int=30...".
        deviceInfo = buildParam("android_release", android.os.Build.VERSION.RELEASE) + buildParam("android_sdk_int", android.os.Build.VERSION.SDK_INT + "") + buildParam("device_cpu_abi", android.os.Build.CPU_ABI) + buildParam("device_model", android.os.Build.MODEL) + buildParam("device_manufacturer", android.os.Build.MANUFACTURER) + buildParam("device_board", android.os.Build.BOARD) + buildParam("device_fingerprint", android.os.Build.FINGERPRINT)
                + buildParam("device_cpu_feature", CPU.getFeatureString());
        return deviceInfo;
    }

    /**
     * A null becomes an empty string and other values are trimmed; nothing is escaped.
     */
    private static String buildParam(String name, String value) {
        if (name == null) {
            name = "";
        } else {
            name = name.trim();
        }
        if (value == null) {
            value = "";
        } else {
            value = value.trim();
        }
        return "&" + name + "=" + value;
    }

}
