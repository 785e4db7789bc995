package com.dorrarix.ui.views.focus;

import android.view.View;
import android.view.ViewGroup;

/**
 * Draws the focus of a card as its manager says: the focused card is selected (its drawables show
 * their selected state) and grows when the manager animates.
 */
public final class FocusDrawer {
    private static final float SCALE = 1.1f;

    public static void attach(View view, FocusManager manager) {
        view.setFocusable(manager.isFocusEnabled());
    }

    /**
     * The cards in the view take the focus before the view itself.
     */
    public static void bind(View view) {
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }
    }

    public static void bringToFront(View view) {
        view.bringToFront();
    }

    public static void applyFocusState(View view, boolean focused, FocusManager manager, int style) {
        onFocusChange(view, focused, manager, style);
    }

    /**
     * The style is the card's own focus look (0 the default one).
     */
    public static void onFocusChange(View view, boolean focused, FocusManager manager, int style) {
        if (!manager.isFocusEnabled()) {
            return;
        }
        view.setSelected(focused);
        if (manager.isAnimating()) {
            float scale = focused ? SCALE : 1f;
            view.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
        }
    }
}
