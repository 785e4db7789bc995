/*
 * Submits the card form from the keyboard, on Done or on Enter, by passing the submit button to
 * the form's click handler.
 */
package com.elnerio.android.lib.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SubmitOnEditorActionAlt implements TextView.OnEditorActionListener {
  final CardEntryForm owner;
  SubmitOnEditorActionAlt(CardEntryForm owner) { this.owner = owner; }
  @Override public final boolean onEditorAction(TextView v, int actionId,
       KeyEvent event) { boolean handled = false;
              		if (actionId == EditorInfo.IME_ACTION_DONE ||
          			((event != null) && (event.getKeyCode() ==
          				KeyEvent.KEYCODE_ENTER))) {
              				// A key event submits only on ACTION_DOWN, so the matching key-up does
              				// nothing. A null event, as from an IME action, submits directly.
              				if ((event == null) || (event.getAction() == KeyEvent.ACTION_DOWN)) {
              					owner.onClick(owner.submitButton);
              				}
              				// Both halves of the press are reported as handled.
              				handled = true;
              			}
              			return handled;
       	 }
}
