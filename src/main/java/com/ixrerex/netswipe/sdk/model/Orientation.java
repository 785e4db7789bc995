/*
 * Orientations, each carrying its rotation in degrees (0, 90, 180 or 270), read through
 * getDegrees.
 */
package com.ixrerex.netswipe.sdk.model;

public enum Orientation {
    PORTRAIT(0),
    LANDSCAPE(90),
    INVERTED_PORTRAIT(180),
    INVERTED_LANDSCAPE(270);

    private final int degrees;

    Orientation(int i) {
        degrees = i;
    }

    public final int getDegrees() {
        return degrees;
    }
}
