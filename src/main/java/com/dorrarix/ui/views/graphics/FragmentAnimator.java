package com.dorrarix.ui.views.graphics;

/**
 * The animations of a fragment that comes in or goes (anim resources, 0 for none).
 */
public class FragmentAnimator {
    public final int enter;
    public final int exit;

    public FragmentAnimator(int enter, int exit) {
        this.enter = enter;
        this.exit = exit;
    }
}
