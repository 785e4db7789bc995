/*
 * Looks up UI text by key. It first tries a string resource named prefix plus key in the host app,
 * then falls back to a built-in English table. The table is filled on the first getString call,
 * with keys carrying the prefix in effect at that moment. That prefix is saved in defaultsPrefix,
 * so later fallbacks still match the table even if prefix has changed since. Keys missing from
 * both sources yield an empty string rather than null.
 */
package com.ixrerex.netswipe.sdk.ui;

import android.content.Context;

import java.util.HashMap;

public final class LocalizedStrings {
    /**
     * Public and mutable: changing it redirects resource lookups, but the built-in table keeps the
     * prefix it was filled with.
     */
    public static String prefix = "netswipe_" ;
    private static HashMap defaults = null ;
    private static String defaultsPrefix = null ;

    public static String getString(Context ctx, String key) {
        // Filled once, lazily, on the first call; every later call reuses the same table.
        if (defaults == null) {
            // init default values
            defaults = new HashMap();
            defaultsPrefix = prefix;
            defaults.put(prefix + "app_title", "Acmescan");
            defaults.put(prefix + "expiration_date", "Expiry date");
            defaults.put(prefix + "rescan_button", "Scan again");
            defaults.put(prefix + "manual_entry_button", "Manual entry");
            defaults.put(prefix + "ok_button", "OK");
            defaults.put(prefix + "done_button", "Done");
            defaults.put(prefix + "cvv_button", "Enter CVV");
            defaults.put(prefix + "cancel_button", "Cancel");
            defaults.put(prefix + "scanning_error", "Sorry, something went wrong.");
            defaults.put(prefix + "no_camera", "Could not turn camera on!");
            defaults.put(prefix + "flash_on_description", "Switch flash on");
            defaults.put(prefix + "flash_off_description", "Switch flash off");
            defaults.put(prefix + "enter_card_details_expires", "Expiry date");
            defaults.put(prefix + "enter_card_details_expires_hint", "MM / YY");
            defaults.put(prefix + "enter_card_details_cvv", "CVV/CVC");
            defaults.put(prefix + "enter_card_details_finish", "Finish");
            defaults.put(prefix + "enter_card_details_finishing", "Finishing recognition ...");
            defaults.put(prefix + "enter_card_details_rescan", "Scan again");
            defaults.put(prefix + "enter_card_details_manual_entry", "Manual entry");
            defaults.put(prefix + "enter_card_details_tryagain", "Try again");
            defaults.put(prefix + "credit_card_progress_text", "Still processing, please enter additional information.");
            defaults.put(prefix + "credit_card_progress_text_no_input", "Still processing, please wait.");
            defaults.put(prefix + "credit_card_label", "Credit Card");
            defaults.put(prefix + "align_card_to_frame", "Align the card with the frame");
            defaults.put(prefix + "camera", "Switch camera");
            defaults.put(prefix + "error_message_authentication", "Please register at acmescan.example to use our Netswipe Mobile SDK, or check your account credentials.");
            defaults.put(prefix + "error_message_offline", "No connection to the Internet! Please try again later.");
            defaults.put(prefix + "error_message_connect", "The server is currently unreachable! Please try again later.");
            defaults.put(prefix + "error_message_timeout", "The request timed out! Please try again later.");
            defaults.put(prefix + "error_message_unknown", "An error occurred! Please try again later.");
            defaults.put(prefix + "error_message_retry", "Sorry, your credit card could not be detected. Please try again.");
            defaults.put(prefix + "error_message_done", "Sorry, your credit card could not be processed.");
            defaults.put(prefix + "error_message_card_unsupported", "Sorry, your credit card is not supported!");
        }

        // try getting the string from resources
        // if it's not resource it will be handled below
        String fullKey = prefix + key;
        try {
            // Example: key "done_button" with prefix "netswipe_" looks up the string resource
            // "netswipe_done_button" in the app's package; getIdentifier returns 0 when no such
            // resource exists.
            int id = ctx.getResources().getIdentifier(fullKey, "string", ctx.getPackageName());

            // Missing resource: use the built-in value, which for "done_button" is "Done", or an
            // empty string for a key that is not in the table.
            if (id == 0) {
                // resource not found, getting default
                fullKey = lookupDefault(defaultsPrefix + key);
            } else {
                // getting resource string
                fullKey = ctx.getString(id);
            }
        } catch (Exception e) {
            // fall back to the default value
            fullKey = lookupDefault(defaultsPrefix + key);
        }

        // By this point fullKey holds the resolved text, not the key.
        return fullKey;
    }

    private static String lookupDefault(String key) {
        // An empty string is the result for any key missing from the table.
        String value = "";

        if (defaults != null) {
            String temp = (String) defaults.get(key);

            if (temp != null) {
                value = temp;
            }
        }

        return value;
    }
}
