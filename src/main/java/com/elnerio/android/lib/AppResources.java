package com.elnerio.android.lib;

/**
 * Where an app that bundles the library could replace its resources: ResourceUtil looks here for
 * an inner class named "string" or "drawable" before the library's R. The library brings none.
 */
public final class AppResources {
}
