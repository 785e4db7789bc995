package com.dorrarix.ui.listener;

/**
 * A click on a view inside an item of a list, as an adapter hands it to its holders.
 */
public interface OnItemChildClickListener {
}
