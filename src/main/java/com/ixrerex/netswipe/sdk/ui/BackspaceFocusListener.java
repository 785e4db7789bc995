/*
 * Key listener for the year part of an ExpiryInputLayout that sends focus back to the month part
 * when delete is pressed while the year is empty.
 */
package com.ixrerex.netswipe.sdk.ui;

import android.view.KeyEvent;
import android.view.View;

final class BackspaceFocusListener implements View.OnKeyListener {
    final ExpiryInputLayout owner ;

    BackspaceFocusListener(final ExpiryInputLayout owner) {
        this.owner = owner ;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (owner.yearInput.getText().length() == 0) {
                owner.monthInput.requestFocus();
            }
        }

        // Returning false lets the year field still handle the key itself after the focus move.
        return false;
    }
}
