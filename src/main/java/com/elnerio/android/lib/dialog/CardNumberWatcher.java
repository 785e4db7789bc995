/*
 * Validates the card number as it is typed and drives the rest of the card form from the result. A
 * valid number of an accepted type sets the CVV length and may move focus to the expiry month. A
 * valid but unaccepted type, or an invalid 16-character number, hides the keyboard and shows an
 * error dialog. When that dialog is dismissed, the keyboard comes back unless
 * CardEntryForm.errorDialogDismissed is set.
 */
package com.elnerio.android.lib.dialog;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.payment.CardValidator;
import com.elnerio.android.lib.payment.ResourceUtil;
import com.elnerio.android.lib.payment2.CardType;

final class CardNumberWatcher implements TextWatcher {
  final CardEntryForm owner;
  CardNumberWatcher(CardEntryForm owner) { this.owner = owner; }
  @Override public final void beforeTextChanged(CharSequence charSequence,
            		int start, int before, int count) { }
  /**
   * The returned type is not kept; afterTextChanged identifies it again from the field text.
   */
  @Override public final void onTextChanged(CharSequence charSequence, int start,
            		int before, int count) {
              			
              			//recognize card type by the entered card number
              			owner.identifyCardType(charSequence.toString());
              				
              		}
  @Override public final void afterTextChanged(Editable editable) {
    CardType type = owner.identifyCardType(owner.cardNumberField.getText().toString());
    	
    	//change CVV max length depending on the card type
    	InputFilter[] filters = new InputFilter[1];
    	
    	// errorMessage is cleared on each change, so a message from earlier input does not survive
    	// an edit.
    	owner.errorMessage = null;
    	
    	//validate card number
    	if (CardValidator.isValid(owner.cardNumberField.getText().toString(), type)) {
    		// A number that passes validation can still be refused by configuration. The message
    		// is the enum name followed by the not_accepted string.
    		if (!AppConfig.getInstance().isCardAccepted(type)) {
    			owner.inputMethodManager.hideSoftInputFromWindow(owner.getCurrentFocus().getWindowToken(), 0); 
    			owner.errorMessage = type.name() + " " + ResourceUtil.getString(R.string.not_accepted);
    			owner.errorDialog = new DismissibleDialog(owner.getContext(), ResourceUtil.getString(R.string.error), owner.errorMessage, false, null, true);
    			owner.errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
  					@Override
  					public void onDismiss(DialogInterface dialog) {
  						if (!CardEntryForm.errorDialogDismissed) {
  							owner.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
  						}
  					}
  					
  				});
  			  owner.errorDialog.show();
    		} else {
	    		// AmEx CVV is capped at 4 characters and other accepted types at 3, the lengths
	    		// AdvanceAfterCvvWatcher waits for.
	    		if (type.equals(CardType.AmericanExpress)) {
	    			filters[0] = new InputFilter.LengthFilter(4);
	    		} else {
	    			filters[0] = new InputFilter.LengthFilter(3);
	    		}
	    		owner.cvvField.setFilters(filters);
	    		// VISA, MasterCard and Other advance only at 16 characters, while other types
	    		// advance as soon as the number validates. For example, a valid 13-digit VISA
	    		// number stays in the field, but a valid 15-digit AmEx number moves to the month.
	    		if ((type.equals(CardType.VISA) || type.equals(CardType.MasterCard) || type.equals(CardType.Other)) && !(owner.cardNumberField.length() == 16)) {
	    			//do nothing
	    		} else {
	    			owner.expMonthField.requestFocus();
	    		}
    		}
    	} else {
    		// A zero-length filter blocks CVV input until the number validates.
    		filters[0] = new InputFilter.LengthFilter(0);
    		owner.cvvField.setFilters(filters);
    		// The error dialog appears only at 16 characters, so partial numbers typed along the
    		// way show no error.
    		if (owner.cardNumberField.length() == 16) {
    			owner.inputMethodManager.hideSoftInputFromWindow(owner.getCurrentFocus().getWindowToken(), 0); 
    			owner.errorMessage = null;
    			owner.errorMessage = ResourceUtil.getString(R.string.invalid_credit_card);
    			owner.errorDialog = new DismissibleDialog(owner.getContext(), ResourceUtil.getString(R.string.error), owner.errorMessage, false, null, true);
    			owner.errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
  					@Override
  					public void onDismiss(DialogInterface dialog) {
  						if (!CardEntryForm.errorDialogDismissed) {
  							owner.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
  						}
  					}
  					
  				});
  			  owner.errorDialog.show();
    		}
    	}
  }
}
