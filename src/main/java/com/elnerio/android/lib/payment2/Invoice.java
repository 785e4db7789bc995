package com.elnerio.android.lib.payment2;

import android.util.Log;

import com.elnerio.android.lib.payment.FormatUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An order invoice whose setters cut over-long values down to their limits and log the cut.
 */
public final class Invoice implements Serializable {

    private String invoiceNumber;
    private List items = new ArrayList();
    private String invoiceAdditionalDetails;

    /**
     * Cached form of the items; null until first built or set from outside.
     */
    private String itemsString = null;

    public final void addItem(String name, double price, double quantity,
                              double itemDiscount, String itemId, String itemAdditionalDetails) {
        InvoiceItem item = new InvoiceItem(name, price, quantity,
                itemId, itemAdditionalDetails, itemDiscount);
        items.add(item);
    }

    public final String getInvoiceAdditionalDetails() {
        return invoiceAdditionalDetails;
    }

    public final String getInvoiceItemsString() {
        // While the cache counts as empty under FormatUtil.isEmpty, it is rebuilt from items. Once
        // non-empty, it is returned as is, and items added later do not appear in it.
        if (FormatUtil.isEmpty(itemsString)) {
            StringBuilder sb = new StringBuilder();
            for (Iterator iter = items.iterator(); iter.hasNext(); ) {
                InvoiceItem item = (InvoiceItem) iter.next();
                sb.append(item.toDelimitedString());
                sb.append(";;");
            }
            itemsString = sb.toString();
        }
        return itemsString;
    }

    public final String getInvoiceNumber() {
        return invoiceNumber;
    }

    public final void setInvoiceAdditionalDetails(String invoiceAdditionalDetails) {
        // Over 200 characters keeps the first 200 and logs an error; null passes the check and is
        // stored as null.
        if (!isParamValid(200, invoiceAdditionalDetails)) {
            this.invoiceAdditionalDetails = invoiceAdditionalDetails.substring(0, 200);
            Log.e("Invoice", "Invoice additional details exceeds 200 characters.");
        } else {
            this.invoiceAdditionalDetails = invoiceAdditionalDetails;
        }
    }

    /**
     * A non-empty value here is returned by getInvoiceItemsString in place of a string built from
     * the items.
     */
    public final void setInvoiceItemsString(String itemsString) {
        this.itemsString = itemsString;
    }

    public final void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
        // The value is assigned first and then replaced when too long; a 25-character number keeps
        // its first 20.
        if (!isParamValid(20, invoiceNumber)) {
            this.invoiceNumber = invoiceNumber.substring(0, 20);
            Log.e("Invoice", "Invoice number exceeds 20 characters.");
        }
    }

    /**
     * Checks if a given value (invoice parameter) has a valid length.
     * The maximum length depends on the specific parameter.
     *
     * @param maxLength The parameter's maximum length (in number of characters).
     * @param value     The parameter's value.
     * @return Returns true if the parameter is null or its length is equal or below the parameter's
     * maximum length. Otherwise, false is returned.
     */
    public static boolean isParamValid(int maxLength, String value) {
        // Null counts as valid, so callers must handle null themselves before calling substring.
        return value == null || value.length() <= maxLength;
    }

    /**
     * Same as the full addItem with a discount of 0.
     */
    public final void addItem(String name, double price, double quantity,
                              String itemId, String itemAdditionalDetails) {
        this.addItem(name, price, quantity, 0, itemId, itemAdditionalDetails);
    }
}
