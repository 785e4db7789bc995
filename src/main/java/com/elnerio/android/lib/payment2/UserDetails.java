/*
 * Collects user attributes into one map for a payment flow: names, phone, email, and billing and
 * shipping address parts. The Bundle constructor maps many extra keys, several of them aliases of
 * one another, onto shared attribute names through readExtra. readExtra truncates and validates
 * each value, and falls back to device data when email or phone is missing. parseJson later fills
 * in only the attributes still absent, using server data, and putAttribute lets callers set any
 * key directly.
 */
package com.elnerio.android.lib.payment2;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.payment.EmailValidator;
import com.elnerio.android.lib.payment.FormatUtil;
import com.elnerio.android.lib.payment.ResponseUnwrapper;
import com.elnerio.android.lib.payment.TaskException;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserDetails implements Serializable{
    protected final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Map          attributes;
    /**
     * Set only by the Bundle constructor. readExtra dereferences it, so it must be non-null
     * whenever readExtra runs.
     */
    private Bundle       extras;
    private Context      context;

    public UserDetails(Context context) {
        // The Context-only constructor leaves extras null, so attributes start empty and no Bundle
        // is read.
        attributes = new HashMap();
        extras = null;
        this.context = context;
    }

    public UserDetails(Bundle extras, Context context) {
        this(context);
        this.extras = extras;
        // Call order decides which value wins. Several keys map to the same attribute, and each
        // later accepted value overwrites the earlier one. For example, if both the
        // USER_EXTRA_ATTRIBUTE and USER_EXTRA keys carry values, userExtra keeps the one from
        // USER_EXTRA because it is read later. Rejected values never overwrite.
        readExtra("com.elnerio.android.lib.USER_EXTRA_ATTRIBUTE", "userExtra");
        readExtra("com.elnerio.android.lib.BILLING_ADDRESS_COUNTRY_ATTRIBUTE", "billing.country");
        readExtra("com.elnerio.android.lib.BILLING_ADDRESS_STATE_ATTRIBUTE", "billing.state");
        readExtra("com.elnerio.android.lib.BILLING_ADDRESS_CITY_ATTRIBUTE", "billing.city");
        readExtra("com.elnerio.android.lib.BILLING_ADDRESS_STREET_ATTRIBUTE", "billing.street");
        readExtra("com.elnerio.android.lib.BILLING_ADDRESS_ZIP_ATTRIBUTE", "billing.zip");
        readExtra("com.elnerio.android.lib.SHIPPING_ADDRESS_COUNTRY_ATTRIBUTE", "shipping.country");
        readExtra("com.elnerio.android.lib.SHIPPING_ADDRESS_STATE_ATTRIBUTE", "shipping.state");
        readExtra("com.elnerio.android.lib.SHIPPING_ADDRESS_CITY_ATTRIBUTE", "shipping.city");
        readExtra("com.elnerio.android.lib.SHIPPING_ADDRESS_STREET_ATTRIBUTE", "shipping.street");
        readExtra("com.elnerio.android.lib.SHIPPING_ADDRESS_ZIP_ATTRIBUTE", "shipping.zip");
        readExtra("com.elnerio.android.lib.FIRST_NAME_ATTRIBUTE", "firstName");
        readExtra("com.elnerio.android.lib.LAST_NAME_ATTRIBUTE", "lastName");
        // The first phone or email key read without a value triggers the device fallback in
        // readExtra. A later alias with a valid value still overwrites that fallback.
        readExtra("com.elnerio.android.lib.PHONE_NUMBER_ATTRIBUTE", "phoneNumber");
        readExtra("com.elnerio.android.lib.EMAIL_ADDRESS_ATTRIBUTE", "email");
        readExtra("com.elnerio.android.lib.ADDRESS_ZIP_ATTRIBUTE", "addressZip");
        readExtra("com.elnerio.android.lib.USER_EXTRA", "userExtra");
        readExtra("com.elnerio.android.lib.ADDRESS_COUNTRY", "shipping.country");
        readExtra("com.elnerio.android.lib.ADDRESS_STATE", "shipping.state");
        readExtra("com.elnerio.android.lib.ADDRESS_CITY", "shipping.city");
        readExtra("com.elnerio.android.lib.ADDRESS_STREET", "shipping.street");
        readExtra("com.elnerio.android.lib.FIRST_NAME", "firstName");
        readExtra("com.elnerio.android.lib.LAST_NAME", "lastName");
        readExtra("com.elnerio.android.lib.COUNTRY_CODE", "countryCode");
        readExtra("com.elnerio.android.lib.PHONE_NUMBER", "phoneNumber");
        readExtra("com.elnerio.android.lib.EMAIL_ADDRESS", "email");
        readExtra("com.elnerio.android.lib.ADDRESS_ZIP", "addressZip");
        readExtra("com.elnerio.android.lib.ZOOZ_USER_ADDITIONAL_DETAILS", "userExtra");
        readExtra("com.elnerio.android.ZOOZ_ADDRESS_BILLING_COUNTRY", "billing.country");
        readExtra("com.elnerio.android.ZOOZ_ADDRESS_SHIPPING_COUNTRY", "shipping.country");
        readExtra("com.elnerio.android.lib.ZOOZ_ADDRESS_BILLING_STATE", "billing.state");
        readExtra("com.elnerio.android.lib.ZOOZ_ADDRESS_SHIPPING_STATE", "shipping.state");
        readExtra("com.elnerio.android.lib.ZOOZ_ADDRESS_BILLING_CITY", "billing.city");
        readExtra("com.elnerio.android.lib.ZOOZ_ADDRESS_SHIPPING_CITY", "shipping.city");
        readExtra("com.elnerio.android.lib.ZOOZ_ADDRESS_BILLING_STREET", "billing.street");
        readExtra("com.elnerio.android.lib.ZOOZ_ADDRESS_SHIPPING_STREET", "shipping.street");
        readExtra("com.elnerio.android.ZOOZ_ADDRESS_BILLING_ZIP_CODE", "billing.zip");
        readExtra("com.elnerio.android.ZOOZ_ADDRESS_SHIPPING_ZIP_CODE", "shipping.zip");
        readExtra("com.elnerio.android.lib.ZOOZ_USER_FIRST_NAME", "firstName");
        readExtra("com.elnerio.android.lib.ZOOZ_USER_LAST_NAME", "lastName");
        readExtra("com.elnerio.android.lib.ZOOZ_USER_PHONE_COUNTRY_CODE", "countryCode");
        readExtra("com.elnerio.android.lib.ZOOZ_USER_PHONE_NUMBER", "phoneNumber");
        readExtra("com.elnerio.android.lib.ZOOZ_USER_EMAIL", "email");
        readExtra("com.elnerio.android.lib.ZOOZ_ADDRESS_BILLING_FIRST_NAME_ATTRIBUTE", "billing.first.name");
        readExtra("com.elnerio.android.lib.ZOOZ_ADDRESS_BILLING_LAST_NAME_ATTRIBUTE", "billing.last.name");
        readExtra("com.elnerio.android.lib.ZOOZ_ADDRESS_BILLING_PHONE_COUNTRY_CODE_ATTRIBUTE",
                  "billing.phone.country.code");
        readExtra("com.elnerio.android.lib.ZOOZ_ADDRESS_BILLING_PHONE_NUMBER_ATTRIBUTE", "billing.phone.number");
        readExtra("com.elnerio.android.lib.ZOOZ_ADDRESS_SHIPPING_FIRST_NAME_ATTRIBUTE", "shipping.first.name");
        readExtra("com.elnerio.android.lib.ZOOZ_ADDRESS_SHIPPING_LAST_NAME_ATTRIBUTE", "shipping.last.name");
        readExtra("com.elnerio.android.lib.ZOOZ_ADDRESS_SHIPPING_PHONE_COUNTRY_CODE_ATTRIBUTE",
                  "shipping.phone.country.code");
        readExtra("com.elnerio.android.lib.ZOOZ_ADDRESS_SHIPPING_PHONE_NUMBER_ATTRIBUTE", "shipping.phone.number");
    }

    /**
     * Returns true when every character passes Character.isDigit, which also accepts non-ASCII
     * digits. An empty string has nothing to check and returns true, while "+12" returns false at
     * the '+'.
     */
    private static boolean isNumeric(String value) {
        boolean isNumber = false;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (!Character.isDigit(c)) {
                return isNumber;
            }
        }
        isNumber = true;
        return isNumber;
    }

    /**
     * Reads one Bundle extra and stores it under param. A present value is first cut to the
     * AttributeLimit for param, if one exists. It is then dropped if it is a non-numeric country
     * code or phone number, or an email the validator rejects after lower-casing; a stored email
     * keeps its original case. An absent value changes nothing except through the email and phone
     * fallbacks.
     */
    private void readExtra(String key, String param) {
        String value = extras.getString(key);
        if (value != null) {
            AttributeLimit limit = AttributeLimit.forAttribute(param);
            if (limit != null) {
                int maxLength = limit.getMaxLength();
                boolean isValid = value.length() > maxLength ? false : true;
                // For example, with a limit of 5 the value "abcdefg" becomes "abcde", and the log
                // names the key. Truncation comes before validation, so the shortened value is
                // what gets checked.
                if (!isValid) {
                    value = value.substring(0, maxLength);
                    Log.e("User Details", "Extra param " + key + " exceeds " + maxLength + " characters.");
                }
            }
            // Rejected values return before put, so an earlier accepted value or fallback under
            // the same param is kept.
            if ((param.equals("countryCode") || param.equals("phoneNumber")) && !isNumeric(value)) {
                return;
            }
            if (param.equals("email") && !new EmailValidator().isValid(value.toLowerCase())) {
                return;
            }
            attributes.put(param, value);
        } else {
            // Runs only when no email is stored yet. It takes the name of the first account of
            // type com.google, if there is one. A SecurityException from the lookup is swallowed
            // and leaves email unset.
            if (param.equals("email") && !attributes.containsKey(param)) {
                try {
                    AccountManager accountManager = AccountManager.get(context);
                    Account[] accounts = accountManager.getAccountsByType("com.google");
                    if (accounts.length > 0) {
                        String email = accounts[0].name;
                        attributes.put(param, email);
                    }
                } catch (SecurityException exception) {}
            }
            // Same pattern for the phone number, using AppConfig's TelephonyManager. A null
            // manager or an empty line number stores nothing, and this fallback value skips the
            // isNumeric check.
            if (param.equals("phoneNumber") && !attributes.containsKey(param)) {
                try {
                    TelephonyManager telephonyManager = AppConfig.getInstance().getTelephonyManager();
                    if (telephonyManager != null) {
                        String phoneNumber = telephonyManager.getLine1Number();
                        if (!FormatUtil.isEmpty(phoneNumber)) {
                            attributes.put(param, phoneNumber);
                        }
                    }
                } catch (SecurityException exception) {}
            }
        }
    }

    public final Map getAttributes() {
        return attributes;
    }

    /**
     * Writes directly, skipping the limits and checks in readExtra, and overwrites any existing
     * value.
     */
    public final void putAttribute(String key, String value) {
        attributes.put(key, value);
    }

    /**
     * Server data only fills gaps: each field is stored when present, non-null and not yet in the
     * map, so values from extras, device fallbacks or putAttribute win. Two server names differ
     * from the map keys: userIdNumber is stored as userId and emailAddress as email. Server values
     * skip the length and format checks.
     */
    public final void parseJson(JSONObject response) throws TaskException {
        try {
            JSONObject unwrappedResponse = ResponseUnwrapper.unwrapResponse(response);
            if (!unwrappedResponse.isNull("firstName") && !attributes.containsKey("firstName")) {
                attributes.put("firstName", unwrappedResponse.getString("firstName"));
            }
            if (!unwrappedResponse.isNull("lastName") && !attributes.containsKey("lastName")) {
                attributes.put("lastName", unwrappedResponse.getString("lastName"));
            }
            if (!unwrappedResponse.isNull("countryCode") && !attributes.containsKey("countryCode")) {
                attributes.put("countryCode", unwrappedResponse.getString("countryCode"));
            }
            if (!unwrappedResponse.isNull("phoneNumber") && !attributes.containsKey("phoneNumber")) {
                attributes.put("phoneNumber", unwrappedResponse.getString("phoneNumber"));
            }
            if (!unwrappedResponse.isNull("userIdNumber") && !attributes.containsKey("userId")) {
                attributes.put("userId", unwrappedResponse.getString("userIdNumber"));
            }
            if (!unwrappedResponse.isNull("emailAddress") && !attributes.containsKey("email")) {
                attributes.put("email", unwrappedResponse.getString("emailAddress"));
            }
        } catch (JSONException exception) {
            // JSON errors are rethrown as TaskException with the same message.
            throw new TaskException(exception.getMessage());
        }
    }
}
