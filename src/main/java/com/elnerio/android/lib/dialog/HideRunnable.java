/*
 * Clears the drawn pattern when run; scheduleHide posts it with a delay on the pattern view.
 */
package com.elnerio.android.lib.dialog;

final class HideRunnable implements Runnable {

    final PatternCheckView view;

    HideRunnable(PatternCheckView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.patternView.clearPattern();
    }
}
