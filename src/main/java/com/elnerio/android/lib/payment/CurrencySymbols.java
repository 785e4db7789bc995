package com.elnerio.android.lib.payment;

import java.util.Currency;
import java.util.Locale;

/**
 * The symbol that the device's language writes for a currency code, or "" for an unknown code.
 */
public final class CurrencySymbols {
    public static String getSymbol(String currencyCode) {
        try {
            return Currency.getInstance(currencyCode).getSymbol(Locale.getDefault());
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
