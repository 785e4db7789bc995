/*
 * Recognises Discover numbers by testing prefixes of growing length, each one only once enough
 * characters are present: 65, then 644 to 649, then 6011, then 622126 to 622925. Valid card
 * numbers have 16 characters and valid security codes have 3.
 */
package com.elnerio.android.lib.payment;

import com.elnerio.android.lib.payment2.CardType;

final class DiscoverRule implements CardNumberRule {
	@Override
	public final CardType detectCardType(String cardNumber) {
		int length = cardNumber.length();
		if (length > 1) {
			if (cardNumber.startsWith("6")) {
				if (cardNumber.startsWith("65")) {
					return CardType.Discover;
				} else if (length > 2) {
					int firstThreeDigits = Integer.parseInt(cardNumber
							.substring(0, 3));
					if (firstThreeDigits >= 644 && firstThreeDigits <= 649) {
						return CardType.Discover;
					} else if (length > 3) {
						if (cardNumber.startsWith("6011")) {
							return CardType.Discover;
						} else if (length > 5) {
							// Any non-digit among the first six characters makes parseInt throw
							// NumberFormatException.
							int firstSixDigits = Integer.parseInt(cardNumber
									.substring(0, 6));
							if (firstSixDigits >= 622126
									&& firstSixDigits <= 622925) {
								return CardType.Discover;
							}
						}
					}
				}
			}
		}
		return null;
	}

	@Override
	public final boolean isValidCardLength(String cardNumber) {
		return (cardNumber.length() == 16);
	}

	@Override
	public final boolean isValidCvvLength(String cvvNumber) {
		return (cvvNumber.length() == 3);
	}
}
