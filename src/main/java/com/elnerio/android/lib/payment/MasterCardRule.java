/*
 * Recognises MasterCard numbers whose first two digits are 51 to 55, and accepts card numbers of
 * 16, 8 or 9 characters and 3-character security codes.
 */
package com.elnerio.android.lib.payment;

import com.elnerio.android.lib.payment2.CardType;

final class MasterCardRule implements CardNumberRule {
	@Override
	public final CardType detectCardType(String cardNumber) {
		if(cardNumber.length() > 1) {
			if(cardNumber.startsWith("5")) {
				// Example: "5412" parses to 54, which is in range; "5612" parses to 56 and returns
				// null. A non-digit second character makes parseInt throw NumberFormatException.
				int firstTwoDigits = Integer.parseInt(cardNumber.substring(0, 2));
				if(firstTwoDigits >= 51 && firstTwoDigits <= 55) {
					return CardType.MasterCard;
				}
			}
		}
		return null;
	}

	@Override
	public final boolean isValidCardLength(String cardNumber) {
		int length = cardNumber.length();
		if(length==16 || length==8 || length==9) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final boolean isValidCvvLength(String cvvNumber) {
		if(cvvNumber.length()==3) {
			return true;
		} else {
			return false;
		}
	}
}
