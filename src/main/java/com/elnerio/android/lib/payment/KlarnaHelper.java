/*
 * Klarna helpers that read shared AppConfig state. One maps the billing country to the code passed
 * to Klarna payment requests. Two build CDN image URLs for the logo and the invoice badge from the
 * merchant's Klarna country and EID, then hand each URL to an ImageLoadTask together with a
 * bundled drawable. Another guards Klarna steps by requiring an invoice with items.
 */
package com.elnerio.android.lib.payment;

import android.content.Context;
import android.widget.ImageView;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.payment2.Invoice;

public final class KlarnaHelper {
    /**
     * Compares the "billing.country" attribute against exact, case-sensitive English names. For
     * example, "Germany" gives "DE", while "germany" or "France" gives "EN". A value that
     * FormatUtil.isEmpty reports as empty gives null.
     */
    public static String getCountryCode() {
        String countryCode = null;

        String billingCountry = (String) AppConfig.getInstance()
                .getBillingDetails().getAttributes().get("billing.country");

        if (FormatUtil.isEmpty(billingCountry)) {
            countryCode = null;
        } else if (billingCountry.equals("Austria")) {
            countryCode = "AT";
        } else if (billingCountry.equals("Denmark")) {
            countryCode = "DA";
        } else if (billingCountry.equals("Germany")) {
            countryCode = "DE";
        } else if (billingCountry.equals("Finland")) {
            countryCode = "FI";
        } else if (billingCountry.equals("Norway")) {
            countryCode = "NB";
        } else if (billingCountry.equals("Netherlands")) {
            countryCode = "NL";
        } else if (billingCountry.equals("Sweden")) {
            countryCode = "SV";
        } else {
            // Default is English
            countryCode = "EN";
        }

        return countryCode;

    }

    public static void loadKlarnaLogo(Context context, ImageView klarnaLogo) {
        String localeForUrl = AppConfig.getInstance().getMerchantInfo()
                .getKlarnaCountry();
        String localeForUrl2 = AppConfig.getInstance().getMerchantInfo()
                .getKlarnaCountry();

        String eid = AppConfig.getInstance().getMerchantInfo().getKlarnaEid();
        // With Klarna country "de" and EID "123", the URL path holds "de" twice:
        // ".../public/images/de/logos/v1/basic/de_basic_logo_std_blue-black.png?width=60&eid=123".
        String imageUrl = "https://cdn.klarna.com/public/images/" + localeForUrl
                + "/logos/v1/basic/" + localeForUrl2 + "_basic_logo_std_blue-black.png?width=60&eid="
                + eid;

        ImageLoadTask logoTask = new ImageLoadTask(context, klarnaLogo,
                R.drawable.klarna_logo);
        logoTask.execute(imageUrl);
    }
    
    /**
     * Throws a plain Exception whose message starts with errorStart. For example, "Klarna" gives
     * "Klarna requires an invoice with at least one item." Only a non-empty items string is
     * checked, not the number of items it holds.
     */
    public static void checkInvoiceItems(String errorStart) throws Exception {
        Invoice invoice = AppConfig.getInstance().getInvoice();
        String error = errorStart + " requires an invoice with at least one item.";

        if (invoice == null || invoice.getInvoiceItemsString() == null
                || invoice.getInvoiceItemsString().length() == 0) {
            throw new Exception(error);
        }
    }

    public static void loadKlarnaInvoiceBadge(Context context,
            ImageView klarnaInvoice) {
        String localeForUrl = AppConfig.getInstance().getMerchantInfo()
                .getKlarnaCountry();
        String localeForUrl2 = AppConfig.getInstance().getMerchantInfo()
                .getKlarnaCountry();

        String eid = AppConfig.getInstance().getMerchantInfo().getKlarnaEid();
        // Built the same way as the logo URL, with the invoice badge path and width 197.
        String imageUrl = "https://cdn.klarna.com/public/images/" + localeForUrl
                + "/badges/v1/invoice/" + localeForUrl2 + "_invoice_badge_banner_blue.png?width=197&eid="
                + eid;

        ImageLoadTask logoTask = new ImageLoadTask(context, klarnaInvoice,
                R.drawable.klarna_invoice);
        logoTask.execute(imageUrl);
    }
}
