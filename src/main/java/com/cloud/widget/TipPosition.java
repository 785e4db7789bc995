package com.cloud.widget;

import android.view.Gravity;

/**
 * Where a TipDialog stands on the screen.
 */
public enum TipPosition {
    DEFAULT(Gravity.CENTER);

    final int gravity;

    TipPosition(int gravity) {
        this.gravity = gravity;
    }
}
