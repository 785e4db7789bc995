package com.dorrarix.sdk.utils;

/**
 * Loads a native library of the app by its name ("MediaCore" for libMediaCore.so).
 */
public class LibraryLoader {
    public void loadLibrary(String name) {
        System.loadLibrary(name);
    }
}
