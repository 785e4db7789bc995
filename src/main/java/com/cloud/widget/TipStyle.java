package com.cloud.widget;

/**
 * The look of a TipView: green for a success, red for an error.
 */
public enum TipStyle {
    SUCCESS(0xFF2E7D32), ERROR(0xFFC62828);

    final int color;

    TipStyle(int color) {
        this.color = color;
    }
}
