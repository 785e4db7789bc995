/*
 * Focus listener shared by the month and year parts. It shows the focused background when either
 * part gains focus. On loss it clears hasFocus and posts a ResetStateRunnable, which restores the
 * empty background only if no part has regained focus by then.
 */
package com.ixrerex.netswipe.sdk.ui;

import android.view.View;

final class FocusStateListener implements View.OnFocusChangeListener {
    final ExpiryInputLayout owner ;

    FocusStateListener(final ExpiryInputLayout owner) {
        this.owner = owner ;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (!this.owner.hasFocus) {
                this.owner.background.setState(ExpiryInputLayout.ENABLED_FOCUSED_SELECTED_WINDOW_FOCUSED_STATE_SET);
                this.owner.hasFocus = true;
            }
        } else {
            this.owner.hasFocus = false;

            this.owner.input.post(new ResetStateRunnable(this));
        }
    }
}
