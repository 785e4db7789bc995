package com.dorrarix.ui.listener;

import android.view.View;

/**
 * A click on an item of a list: its view, its index in its group, its position and its data.
 */
public interface OnItemClickListener<T> {
    void onItemClick(View view, int index, int position, T data);
}
