package com.dorrarix.sdk.utils;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * The storages of the device that hold the app's files: its own storage and the USB disks and
 * cards mounted under /storage.
 */
public final class UsbStorageHelper {
    private static final UsbStorageHelper instance = new UsbStorageHelper();

    public static UsbStorageHelper getInstance() {
        return instance;
    }

    /**
     * The roots of the mounted storages.
     */
    public ArrayList<String> listStorages() {
        ArrayList<String> roots = new ArrayList<String>();
        roots.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        File[] volumes = new File("/storage").listFiles();
        if (volumes != null) {
            for (File volume : volumes) {
                if (volume.isDirectory() && volume.canRead() && !roots.contains(volume.getAbsolutePath())) {
                    roots.add(volume.getAbsolutePath());
                }
            }
        }
        return roots;
    }

    /**
     * The folders of that name at the roots of the storages, where the app keeps its files.
     */
    public ArrayList<String> listDevicePaths(String name) {
        ArrayList<String> paths = new ArrayList<String>();
        for (String root : listStorages()) {
            File dir = new File(root, name);
            if (dir.isDirectory()) {
                paths.add(dir.getAbsolutePath());
            }
        }
        return paths;
    }
}
