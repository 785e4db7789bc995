/*
 * Stand-in for the SDK's native trace route library, whose native side is not in the tree: the
 * call is declared, and with no library loaded it throws UnsatisfiedLinkError, so TraceRoute
 * traces with pings of growing TTL instead.
 */
package com.dorrarix.sdk;

public final class ddabc {
    public static native void c23(String host);
}
