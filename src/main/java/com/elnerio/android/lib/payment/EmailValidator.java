package com.elnerio.android.lib.payment;

import java.util.regex.Pattern;

/**
 * An e-mail address: a local part, "@", and a domain with a dot. Callers pass it lowercased.
 */
public final class EmailValidator {
    private static final Pattern EMAIL = Pattern.compile("[a-z0-9._%+-]+@[a-z0-9.-]+\\.[a-z]{2,}");

    public final boolean isValid(String email) {
        return EMAIL.matcher(email).matches();
    }

    public final boolean isValidEmail(String email) {
        return isValid(email);
    }
}
