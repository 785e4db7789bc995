package com.dorrarix.ui.listener;

import android.view.View;

/**
 * A long press on an item of a list; true when it is handled.
 */
public interface OnItemLongClickListener<T> {
    boolean onItemLongClick(View view, int index, int position, T data);
}
