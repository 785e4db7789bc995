/*
 * Posted when a part loses focus. It runs later from input's message queue and resets the expiry
 * background to the empty state, but only if neither part has regained focus in the meantime.
 */
package com.ixrerex.netswipe.sdk.ui;

final class ResetStateRunnable implements Runnable {
    final FocusStateListener owner ;

    ResetStateRunnable(final FocusStateListener owner) {
        this.owner = owner ;
    }

    @Override
    public final void run() {
        if (!this.owner.owner.hasFocus) {
            this.owner.owner.background.setState(ExpiryInputLayout.EMPTY_STATE_SET);
        }
    }
}
