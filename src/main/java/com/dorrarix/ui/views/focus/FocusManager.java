package com.dorrarix.ui.views.focus;

/**
 * How the cards of a list show the focus: marked (enabled), and growing (animate, in its mode).
 */
public class FocusManager {
    public static final int MODE_SCALE = 2;
    private static final FocusManager instance = new FocusManager();
    private boolean focusEnabled = true;
    private boolean animateEnabled;
    private int animateMode;

    /**
     * The screens' common focus look.
     */
    public static FocusManager getInstance() {
        return instance;
    }

    public boolean isFocusEnabled() {
        return focusEnabled;
    }

    public void setFocusEnabled(boolean focusEnabled) {
        this.focusEnabled = focusEnabled;
    }

    public boolean isAnimating() {
        return animateEnabled && animateMode == MODE_SCALE;
    }

    public void setAnimateEnabled(boolean animateEnabled) {
        this.animateEnabled = animateEnabled;
    }

    public void setAnimateMode(int animateMode) {
        this.animateMode = animateMode;
    }
}
