/*
 * Lets the keyboard's Done action or the Enter key submit the card form by clicking its submit
 * button.
 */
package com.elnerio.android.lib.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class KeyboardSubmitListener implements TextView.OnEditorActionListener {

    final CardEntryForm owner;

    KeyboardSubmitListener(CardEntryForm owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        boolean handled;
        if ((actionId != EditorInfo.IME_ACTION_DONE) && ((keyEvent == null) || (keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER))) {
            handled = false;
        } else {
            // A hardware Enter arrives as key-down then key-up; only the down, or an IME action
            // with no event, submits, yet both return true, so one press submits once.
            if ((keyEvent == null) || (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                owner.onClick(owner.submitButton);
            }
            handled = true;
        }
        return handled;
    }
}
