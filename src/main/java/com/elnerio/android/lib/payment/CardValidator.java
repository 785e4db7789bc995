package com.elnerio.android.lib.payment;

import com.elnerio.android.lib.payment2.CardType;

/**
 * Card number rules: the brand from the number's prefix, its length and CVV length per brand, and
 * the Luhn check digit. Brands without a rule of their own (VISA, from a leading 4, and Other) take
 * 16 digits and a 3-digit CVV.
 */
public final class CardValidator {
    private static final CardNumberRule AMERICAN_EXPRESS = new AmericanExpressRule();
    private static final CardNumberRule MASTER_CARD = new MasterCardRule();
    private static final CardNumberRule DINERS = new DinersRule();
    private static final CardNumberRule DISCOVER = new DiscoverRule();
    private static final CardNumberRule[] RULES = { AMERICAN_EXPRESS, MASTER_CARD, DINERS, DISCOVER };

    /**
     * Null until two digits are typed, then the brand, or Other for an unknown prefix.
     */
    public static CardType detectCardType(String cardNumber) {
        if (cardNumber.length() < 2) {
            return null;
        }
        for (CardNumberRule rule : RULES) {
            CardType type = rule.detectCardType(cardNumber);
            if (type != null) {
                return type;
            }
        }
        return cardNumber.startsWith("4") ? CardType.VISA : CardType.Other;
    }

    private static CardNumberRule ruleOf(CardType type) {
        switch (type) {
            case AmericanExpress: return AMERICAN_EXPRESS;
            case MasterCard: return MASTER_CARD;
            case Diners: return DINERS;
            case Discover: return DISCOVER;
            default: return null;
        }
    }

    public static boolean isValidCardNumber(String cardNumber, CardType type) {
        if (type == null) {
            return false;
        }
        CardNumberRule rule = ruleOf(type);
        boolean validLength = rule == null ? cardNumber.length() == 16 : rule.isValidCardLength(cardNumber);
        return validLength && passesLuhn(cardNumber);
    }

    public static boolean isValid(String cardNumber, CardType type) {
        return isValidCardNumber(cardNumber, type);
    }

    public static boolean isValidCvv(String cvv, CardType type) {
        CardNumberRule rule = type == null ? null : ruleOf(type);
        return rule == null ? cvv.length() == 3 : rule.isValidCvvLength(cvv);
    }

    /**
     * From the right, every second digit is doubled (less 9 when over 9); the sum must end in 0.
     */
    static boolean passesLuhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (digit < 0 || digit > 9) {
                return false;
            }
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return number.length() > 0 && sum % 10 == 0;
    }
}
