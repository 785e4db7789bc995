package com.dorrarix.ui.listener;

import android.view.View;

/**
 * One step of a steps dialog: it fills the dialog when it shows, and takes the clicks on its
 * actions.
 */
public interface OnItemStepListener<T> {
    void onStepShow(int currentSelectionPosition);

    void onItemClick(View itemView, int position, T item, int currentSelectionPosition);
}
