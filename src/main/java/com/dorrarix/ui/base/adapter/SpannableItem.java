package com.dorrarix.ui.base.adapter;

/**
 * An item of a grid that brings its own card layout and binding, and the columns that it spans.
 */
public interface SpannableItem {
    boolean isFullSpan();

    int getSpanSize();

    int getLayoutRes();

    void onBind(BaseHolder holder, int position);
}
