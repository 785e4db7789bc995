/*
 * Deletes APK files recorded per package once the system broadcasts that the package was added,
 * installed, changed, replaced or removed. Callers store a package-name-to-path entry in apkPaths,
 * and register subscribes the receiver to package broadcasts; getInstance creates and registers
 * one with the app context if none exists. onReceive takes the package name from the intent's data
 * URI and hands it to cleanupApk, which drops the entry, deletes the file and notifies
 * ApkNotifier. register also overwrites the shared static instance, so registering another object
 * changes what getInstance returns.
 */
package com.dorrarix.sdk.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dorrarix.sdk.utils.ApkNotifier;
import com.dorrarix.sdk.utils.AppUtils;

import java.io.File;
import java.util.HashMap;

public class AppInstallOrUnInstallReceiver extends BroadcastReceiver {
    /**
     * Written both by getInstance and by every register call.
     */
    private static AppInstallOrUnInstallReceiver instance;
    /**
     * Set only by register; cleanupApk still deletes files when this is null but then sends no
     * notification.
     */
    private Context context;
    /**
     * key - packageName
     * value - File Path
     */
    public HashMap<String, String> apkPaths = new HashMap<>();
    public void register(Context context) {
        this.context = context;
        instance = this;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        // Package broadcasts carry a "package:<name>" data URI, and the filter only matches them
        // once this scheme is declared.
        intentFilter.addDataScheme("package");
        context.registerReceiver(this, intentFilter);
    }

    public static AppInstallOrUnInstallReceiver getInstance() {
        // The class lock makes concurrent first callers share one registered receiver.
        synchronized (AppInstallOrUnInstallReceiver.class) {
            if (instance != null) return instance;
            instance = new AppInstallOrUnInstallReceiver();
            instance.register(AppUtils.getContext());
            return instance;
        }
    }

    /**
     * Any exception, such as unregistering a receiver that was never registered, is swallowed. The
     * static instance stays set, so a later getInstance returns this receiver without registering
     * it again.
     */
    public void unregister() {
        try {
            AppUtils.getContext().unregisterReceiver(this);
        } catch (Exception e) {

        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            final String str = intent.getDataString();
            if (null == str) {
                return;
            }
            // Drops the 8-character scheme prefix, e.g. "package:com.example.app" becomes
            // "com.example.app".
            final String pkgName = str.substring("package:".length());
            final String action = intent.getAction();
            if (action != null) {
                // Every listed action leads to the same cleanup; other actions are ignored.
                switch (action) {
                    case Intent.ACTION_PACKAGE_ADDED:
                        cleanupApk(pkgName);
                        break;
                    case Intent.ACTION_PACKAGE_INSTALL:
                        cleanupApk(pkgName);
                        break;
                    case Intent.ACTION_PACKAGE_REMOVED:
                        cleanupApk(pkgName);
                        break;
                    case Intent.ACTION_PACKAGE_REPLACED:
                    case Intent.ACTION_PACKAGE_CHANGED:
                        cleanupApk(pkgName);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cleanupApk(String pkgName) {
        // Removing before deleting means each recorded path is handled at most once, so a second
        // broadcast for the same package, such as REPLACED after ADDED, finds no entry and does
        // nothing.
        final String path = apkPaths.remove(pkgName);
        if (path != null) {
            final File file = new File(path);
            if (file.exists()) {
                file.delete();
                if (context != null) {
                    ApkNotifier.notifyApkDeleted(context, pkgName);
                }
            }
        }
    }
}
