/*
 * A GridLayoutManager that lays out its cards vertically, in rows of spanCount columns.
 */
package com.dorrarix.ui.layoutManager;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The layer's grid of cards.
 */
public class FixGridLayoutManager extends GridLayoutManager {
    public FixGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
