/*
 * Static helpers that write amounts with exactly two decimals, build price labels from a currency
 * symbol and code, and test strings for null or emptiness. formatLocal and formatUs build a new
 * NumberFormat on each call and force the 0.00 pattern, so only the locale's separators differ
 * between them.
 */
package com.elnerio.android.lib.payment;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class FormatUtil {
    private static final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private static final DateFormat dateFormat = new SimpleDateFormat("HH:mm d MMM yyyy");
    private static final DateFormat mediumDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);

	public static String formatAmount(double amount) {
		return decimalFormat.format(amount);
	}
	
	public static String formatPrice(String amount, String currency) {
		String ammoutTxt;
		// currency must not be null, because equals is called on it. RUB shows only the symbol and
		// the amount. Any other code is also appended, so "10.00" with USD gives the symbol, then
		// "10.00 USD".
		if (currency.equals("RUB")) {
        	ammoutTxt = CurrencySymbols.getSymbol(currency) + amount;
		} else {
			ammoutTxt = CurrencySymbols.getSymbol(currency) + amount + " " + currency;
		}
		return ammoutTxt;
	}
	
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
	
	public static String formatLocal(double amount) {
		NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
        String data = "";
        // If the locale's NumberFormat is not a DecimalFormat, the empty string is returned.
        // Otherwise 3.5 gives "3.50", or "3,50" where the default locale uses a decimal comma.
        if (nf instanceof DecimalFormat) {
        	DecimalFormat df = (DecimalFormat) nf;
			df.applyPattern("0.00");
			data = df.format(amount);
		}
		return data;
	}
	
	public static String formatUs(double amount) {
		NumberFormat nf = NumberFormat.getInstance(Locale.US);
        String data = "";
        if (nf instanceof DecimalFormat) {
        	DecimalFormat df = (DecimalFormat) nf;
			df.applyPattern("0.00");
			data = df.format(amount);
		}
		return data;
	}

}
