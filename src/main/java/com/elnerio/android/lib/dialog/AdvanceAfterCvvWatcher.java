/*
 * Moves focus from the CVV field to the email field once the CVV has the length that the current
 * card number's type expects.
 */
package com.elnerio.android.lib.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.elnerio.android.lib.payment2.CardType;

final class AdvanceAfterCvvWatcher implements TextWatcher {
  final CardEntryForm owner;
  AdvanceAfterCvvWatcher(CardEntryForm owner) { this.owner = owner; }
  @Override public final void beforeTextChanged(CharSequence charSequence,
              		int start, int before, int count) { }
  @Override public final void onTextChanged(CharSequence charSequence, int start,
              		int before, int count) { }
  @Override public final void afterTextChanged(Editable editable) {
    // AmEx waits for 4 characters and the other recognized types wait for 3. A type of Other never
    // advances. The type is identified again from the card number field for each comparison.
    if (owner.identifyCardType(owner.cardNumberField.getText().toString()) == CardType.AmericanExpress && owner.cvvField.length() == 4) {
	    	owner.emailField.requestFocus();
	    } else if (owner.identifyCardType(owner.cardNumberField.getText().toString()) != CardType.Other && owner.identifyCardType(owner.cardNumberField.getText().toString()) != CardType.AmericanExpress && owner.cvvField.length() == 3) {
	    	owner.emailField.requestFocus();
	    }
  }

}
