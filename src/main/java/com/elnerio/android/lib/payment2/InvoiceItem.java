/*
 * An invoice line of name, price, quantity, id, details and discount. The constructors replace
 * null text with a single space and cut text that passes fixed limits, and toDelimitedString then
 * joins the six values with "||".
 */
package com.elnerio.android.lib.payment2;

import android.util.Log;

import java.io.Serializable;

public final class InvoiceItem implements Serializable {
    private String name;
    private double price;
    private double quantity;
    private String itemId;
    private String details;
    private double discount;

    public InvoiceItem(String name, double price, double quantity, String itemId, String details) {
        // Delegates with a discount of 0.
        this(name, price, quantity, itemId, details, 0);
    }

    /**
     * The limits are 50 characters for name, 100 for itemId and 200 for details. A 60-character
     * name, for example, keeps its first 50 characters, and the log shows the full original.
     */
    public InvoiceItem(String name, double price, double quantity, String itemId, String details, double discount) {
        if (null == name) {
            this.name = " ";
        } else {
            if (Invoice.isParamValid(50, name)) {
                this.name = name;
            } else {
                this.name = name.substring(0, 50);
                Log.e("ZooZInvoice", "Item name " + name + " exceeds 50 characters.");
            }
        }

        this.price = price;
        this.discount = discount;
        this.quantity = quantity;

        if (null == itemId) {
            this.itemId = " ";
        } else {
            if (Invoice.isParamValid(100, itemId)) {
                this.itemId = itemId;
            } else {
                this.itemId = itemId.substring(0, 100);
                Log.e("ZooZInvoice", "Item id " + itemId + " exceeds 100 characters.");
            }
        }

        if (null == details) {
            this.details = " ";
        } else {
            if (Invoice.isParamValid(200, details)) {
                this.details = details;
            } else {
                this.details = details.substring(0, 200);
                Log.e("ZooZInvoice", "Item additional details " + details + " exceeds 200 characters.");
            }
        }
    }

    public final String toDelimitedString() {
        // Doubles are appended in Double.toString form. Name "Pen", price 2.5, quantity 3, null id
        // and details and no discount give "Pen||2.5||3.0|| || ||0.0".
        StringBuilder sb = new StringBuilder(name);
        sb.append("||");
        sb.append(price);
        sb.append("||");
        sb.append(quantity);
        sb.append("||");
        sb.append(itemId);
        sb.append("||");
        sb.append(details);
        sb.append("||");
        sb.append(discount);

        return sb.toString();
    }
}
