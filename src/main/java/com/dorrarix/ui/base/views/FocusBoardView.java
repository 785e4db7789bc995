package com.dorrarix.ui.base.views;

/**
 * A card that draws its own focus board, where the adapter draws no focus effect.
 */
public interface FocusBoardView {
    void setFocusState(boolean focused);
}
