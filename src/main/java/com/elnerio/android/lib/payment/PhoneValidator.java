/*
 * Checks a whole string as a phone number: an optional "+" with at least 11 digits, or exactly 10
 * digits.
 */
package com.elnerio.android.lib.payment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PhoneValidator {

    private Pattern phonePattern;
    private Matcher matcher;

    public PhoneValidator() {
        phonePattern = Pattern.compile("\\+?\\d{11,}|\\d{10}");
    }

    public final boolean isValidPhone(String phone) {
        matcher = phonePattern.matcher(phone);
        return matcher.matches();
    }
}
