/*
 * Recognises Diners numbers by a 36 prefix or by a three-digit prefix from 300 to 305, and accepts
 * only 14-character card numbers and 3-character security codes.
 */
package com.elnerio.android.lib.payment;

import com.elnerio.android.lib.payment2.CardType;

final class DinersRule implements CardNumberRule {
	@Override
	public final CardType detectCardType(String cardNumber) {
		if(cardNumber.length() > 1) {
			if(cardNumber.startsWith("3"))  {
				if(cardNumber.startsWith("36")) {
					return CardType.Diners;
				} else if (cardNumber.length() > 2) {
					if(cardNumber.startsWith("30")) {
						// Integer.parseInt throws NumberFormatException if the third character is
						// not a digit.
						int firstThreeDigits = Integer.parseInt(cardNumber.substring(0,3));
						if(firstThreeDigits >= 300 && firstThreeDigits <= 305) {
							return CardType.Diners;
						}
					}
				}
			}
		}
		return null;
	}

	@Override
	public final boolean isValidCardLength(String cardNumber) {
		if(cardNumber.length()==14) {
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
