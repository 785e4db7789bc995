package com.elnerio.android.lib.payment;

import com.elnerio.android.lib.payment2.CardType;

/**
 * One card brand's number prefixes and lengths, as CardValidator asks them.
 */
interface CardNumberRule {
    /** The brand when the number so far starts as this brand's, else null. */
    CardType detectCardType(String cardNumber);

    boolean isValidCardLength(String cardNumber);

    boolean isValidCvvLength(String cvvNumber);
}
