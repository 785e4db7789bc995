package com.dorrarix.ui.views.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays out the blocks of a DelegateAdapter one under the other, each in rows of its own columns
 * (on a grid of SPANS spans), and keeps the cards laid out as far as the recycle offset beyond the
 * screen.
 */
public class VirtualLayoutManager extends GridLayoutManager {
    public static final int SPANS = 12;
    private int recycleOffset;

    public VirtualLayoutManager(Context context) {
        super(context, SPANS);
    }

    public void setRecycleOffset(int recycleOffset) {
        this.recycleOffset = recycleOffset;
    }

    @Override
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return recycleOffset;
    }
}
