package com.elnerio.android.lib.dialog;

/**
 * After ten idle minutes on a screen, closes it and ends the checkout.
 */
final class TimeoutRunnable implements Runnable {
    final TimeoutDialog dialog;

    TimeoutRunnable(TimeoutDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismissAndProceed();
    }
}
