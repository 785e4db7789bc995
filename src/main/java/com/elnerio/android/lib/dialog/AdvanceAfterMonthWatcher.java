/*
 * Moves focus from the expiry month field to the expiry year field once the month has two
 * characters.
 */
package com.elnerio.android.lib.dialog;

import android.text.Editable;
import android.text.TextWatcher;

final class AdvanceAfterMonthWatcher implements TextWatcher {
  final CardEntryForm owner;
  AdvanceAfterMonthWatcher(CardEntryForm owner) { this.owner = owner; }
  @Override public final void beforeTextChanged(CharSequence charSequence,
              		int start, int before, int count) { }
  @Override public final void onTextChanged(CharSequence charSequence, int start,
              	int before, int count) { }
  @Override public final void afterTextChanged(Editable editable) {
    // Only the length is checked, not whether the value is a real month. "1" stays put, while "12"
    // and "99" both advance.
    if (owner.expMonthField.getText().length() == 2) {
      owner.expYearField.requestFocus();
    }
  }
}
