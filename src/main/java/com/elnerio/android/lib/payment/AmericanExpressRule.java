/*
 * Recognises American Express numbers by a 34 or 37 prefix, and accepts only 15-character card
 * numbers and 4-character security codes.
 */
package com.elnerio.android.lib.payment;

import com.elnerio.android.lib.payment2.CardType;

final class AmericanExpressRule implements CardNumberRule {
	@Override
	public final CardType detectCardType(String cardNumber) {
		// Both prefix digits must be present, so a one-character input returns null, which means
		// no match.
		if(cardNumber.length() > 1) {
			if(cardNumber.startsWith("34") || cardNumber.startsWith("37")) {
				return CardType.AmericanExpress;
			}
		}
		return null;
	}

	@Override
	public final boolean isValidCardLength(String cardNumber) {
		if(cardNumber.length()==15) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final boolean isValidCvvLength(String cvvNumber) {
		if(cvvNumber.length()==4) {
			return true;
		} else {
			return false;
		}
	}
}
