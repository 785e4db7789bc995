package com.dorrarix.ui.listener;

import android.view.View;

import com.dorrarix.ui.dialogs.BaseDialogFragment;

/**
 * A click on one of a dialog's items.
 */
public interface OnDialogItemClickListener<T> {
    void onItemClick(BaseDialogFragment dialog, View view, int position, T data);
}
