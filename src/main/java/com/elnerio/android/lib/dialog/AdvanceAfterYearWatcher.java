/*
 * Moves focus from the expiry year field to the CVV field once the year has two characters.
 */
package com.elnerio.android.lib.dialog;

import android.text.Editable;
import android.text.TextWatcher;

final class AdvanceAfterYearWatcher implements TextWatcher {
  final CardEntryForm owner;
  AdvanceAfterYearWatcher(CardEntryForm owner) { this.owner = owner; }
  @Override public final void beforeTextChanged(CharSequence charSequence,
              		int start, int before, int count) { }
  @Override public final void onTextChanged(CharSequence charSequence, int start,
              	int before, int count) { }
  @Override public final void afterTextChanged(Editable editable) {
    // Only the length is checked. "2" stays put, and any two characters advance without the year
    // being compared to a date.
    if (owner.expYearField.getText().length() == 2) {
      owner.cvvField.requestFocus();
    }
  }
}
