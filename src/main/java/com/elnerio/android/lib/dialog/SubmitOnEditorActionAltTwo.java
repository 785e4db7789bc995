/*
 * Submits the card form when the keyboard sends Done or Enter, by calling the form's onClick with
 * its submit button.
 */
package com.elnerio.android.lib.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SubmitOnEditorActionAltTwo implements TextView.OnEditorActionListener {
  final CardEntryForm owner;
  SubmitOnEditorActionAltTwo(CardEntryForm owner) { this.owner = owner; }
  @Override public final boolean onEditorAction(TextView v, int actionId,
       KeyEvent event) { boolean handled = false;
              		if (actionId == EditorInfo.IME_ACTION_DONE ||
          			((event != null) && (event.getKeyCode() ==
          				KeyEvent.KEYCODE_ENTER))) {
              				// Only ACTION_DOWN submits when a key event is present, which keeps
              				// one Enter press to one submit. A null event, from an IME action,
              				// submits right away.
              				if ((event == null) || (event.getAction() == KeyEvent.ACTION_DOWN)) {
              					owner.onClick(owner.submitButton);
              				}
              				// The key-up is reported handled too, so Enter is not also processed
              				// by the editor.
              				handled = true;
              			}
              			return handled;
       	 }
}
