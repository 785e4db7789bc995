/*
 * On the keyboard's Next action, moves focus from the field this listener is attached to on to the
 * CVV field.
 */
package com.elnerio.android.lib.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class FocusCvvOnEditorAction implements TextView.OnEditorActionListener {
  final CardEntryForm owner;
  FocusCvvOnEditorAction(CardEntryForm owner) { this.owner = owner; }
 @Override public final boolean onEditorAction(TextView v, int actionId,
             KeyEvent event) {
          boolean handled = false;
          // Other actions return false, so the editor's default handling still runs for them.
          if (actionId == EditorInfo.IME_ACTION_NEXT) {
      					owner.cvvField.requestFocus();
      					handled = true;
      				}
      				return handled;
       }
}
