/*
 * Reads one meta-data value declared under the manifest's application tag and returns it as a
 * string.
 */
package com.cloud.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public final class MetaDataUtils {

    public static String defaultMetaValue = "";

    /**
     * 获得应用基本信息，来源于AndroidManifest.xml中的配置
     */
    public static String getMetaData(Context context, String name) {
        String value = null;
        // A null context or name, a missing package, no meta-data bundle, or a missing string key
        // all give null.
        if (context != null && name != null) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = null;
                if (appInfo != null) {
                    metaData = appInfo.metaData;
                }
                if (metaData != null) {
                    if (TextUtils.equals(name, "sp_id") || TextUtils.equals(name, "spread_id")) {
                        // These two keys are read as ints and converted, since a numeric manifest
                        // value is stored as an int and a string lookup would return null; a
                        // missing key gives "0".
                        value = String.valueOf(metaData.getInt(name, 0));
                    } else {
                        value = metaData.getString(name);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return value;
    }

}
