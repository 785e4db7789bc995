package com.elnerio.android.lib.payment2;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.payment.ResourceUtil;

/**
 * Declaration order fixes the index order of getDisplayNames and getPhoneCodes; reordering
 * constants changes what index i means.
 */
public enum Country {
    Denmark,
    Finland,
    Germany,
    Netherlands,
    Norway,
    Sweden;

    /**
     * Returns an array of the countries' display names.
     *
     * @return The countries' display names.
     */
    public static CharSequence[] getDisplayNames() {
        Country[] countries = Country.values();
        CharSequence[] displayNames = new CharSequence[countries.length];
        // Index i here and in getPhoneCodes refers to the same constant, so the two arrays can be
        // used side by side.
        for (int i = 0; i < displayNames.length; i++) {
            displayNames[i] = countries[i].getDisplayName();
        }
        return displayNames;
    }

    /**
     * Returns the phone codes of the available countries.
     *
     * @return The phone codes of the available countries.
     */
    public static CharSequence[] getPhoneCodes() {
        Country[] countries = Country.values();
        CharSequence[] phoneCodes = new CharSequence[countries.length];
        // For example, index 1 is Finland with "+358".
        for (int i = 0; i < phoneCodes.length; i++) {
            phoneCodes[i] = countries[i].getPhoneCode();
        }
        return phoneCodes;
    }

    /**
     * Returns the country's name.
     *
     * @return The country's name.
     */
    public final String getDisplayName() {
        // A constant added without a case here passes resource id 0 to ResourceUtil.getString.
        int stringResId = 0;
        switch (this) {
            case Sweden:
                stringResId = R.string.sweden;
                break;
            case Norway:
                stringResId = R.string.norway;
                break;
            case Finland:
                stringResId = R.string.finland;
                break;
            case Germany:
                stringResId = R.string.germany;
                break;
            case Netherlands:
                stringResId = R.string.netherlands;
                break;
            case Denmark:
                stringResId = R.string.denmark;
                break;
        }
        return ResourceUtil.getString(stringResId);
    }

    /**
     * Returns the country's two-letter ISO 3166-1 code.
     *
     * @return The country code.
     */
    public final String getCountryCode() {
        // A constant added without a case here returns null.
        String result = null;
        switch (this) {
            case Sweden:
                result = "SE";
                break;
            case Norway:
                result = "NO";
                break;
            case Finland:
                result = "FI";
                break;
            case Germany:
                result = "DE";
                break;
            case Netherlands:
                result = "NL";
                break;
            case Denmark:
                result = "DK";
                break;
        }
        return result;
    }

    /**
     * Returns the country's phone code.
     *
     * @return The country's phone code.
     */
    public final String getPhoneCode() {
        // Codes differ in length; Finland's "+358" has four characters, while the others have
        // three.
        String result = null;
        switch (this) {
            case Sweden:
                result = "+46";
                break;
            case Norway:
                result = "+47";
                break;
            case Finland:
                result = "+358";
                break;
            case Germany:
                result = "+49";
                break;
            case Netherlands:
                result = "+31";
                break;
            case Denmark:
                result = "+45";
                break;
        }
        return result;
    }

    /**
     * Returns true if the country is in Nordic Europe, false otherwise.
     *
     * @return True if the country is in Nordic Europe.
     */
    public final boolean isNordic() {
        // Defined as neither Germany nor Netherlands, so any new constant counts as Nordic.
        // isContinental is its exact complement.
        return !(this == Germany || this == Netherlands);
    }

    /**
     * Returns true if the country is in continental Europe.
     *
     * @return True if the country is in continental Europe.
     */
    public final boolean isContinental() {
        return this == Germany || this == Netherlands;
    }
}
