package com.dorrarix.ui.listener;

import android.view.View;

/**
 * An item of a list that takes or loses the focus.
 */
public interface OnItemFocusChangeListener<T> {
    void onItemFocusChange(View view, int index, int position, T data, boolean hasFocus);
}
