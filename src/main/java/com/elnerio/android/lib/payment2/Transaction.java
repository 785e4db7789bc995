package com.elnerio.android.lib.payment2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represents a single order transaction. Contains items of the order.
 */
public final class Transaction implements Serializable {

    /**
     * Order-level identifier; it is stored as given, with no length limit, unlike
     * Invoice.setInvoiceNumber.
     */
    private String trxNum;
    private String trxAdditionalDetails;

    /**
     * Items keep insertion order, and getTrxItemsString emits them in that same order.
     */
    private List trxItems = new ArrayList();


    /**
     * Adds an item to the current transaction.
     *
     * @param name              The item's name.
     * @param price             The price per item.
     * @param quantity          Number of items.
     * @param description       A short description of the item (App Item Id).
     * @param additionalDetails Additional details regarding the item.
     */
    public final void addItem(String name, double price, double quantity,
                              String description, String additionalDetails) {
        // The InvoiceItem constructor truncates over-long fields and replaces null text with a
        // space. No discount is passed, so the item's discount is 0.
        InvoiceItem item = new InvoiceItem(name, price, quantity,
                description, additionalDetails);
        trxItems.add(item);
    }


    /**
     * Returns the transaction's additional details.
     *
     * @return The transaction's additional details.
     */
    public final String getTrxAdditionalDetails() {
        return trxAdditionalDetails;
    }


    /**
     * Returns a list of all the items in the transaction.
     *
     * @return A {@link List} of the transaction's items.
     */
    public final List getTrxItems() {
        // Returns the live list, so a caller that adds to or removes from it changes the
        // transaction.
        return trxItems;
    }


    /**
     * Converts all the items of the transaction into a single string, each item followed by
     * the ";;" delimiter.
     *
     * @return A single string that includes all the transaction's items.
     */
    public final String getTrxItemsString() {
        // Rebuilt on every call and never cached. For example, items a and b give "a;;b;;", and no
        // items give "".
        StringBuilder sb = new StringBuilder();
        for (Iterator iter = trxItems.iterator(); iter.hasNext(); ) {
            InvoiceItem item = (InvoiceItem) iter.next();
            sb.append(item.toDelimitedString());
            sb.append(";;");
        }
        return sb.toString();
    }


    /**
     * Returns the transaction number.
     *
     * @return The transaction number.
     */
    public final String getTrxNum() {
        return trxNum;
    }


    /**
     * Sets the Transaction Additional Details field.
     *
     * @param trxAdditionalDetails The transaction additional details field.
     */
    public final void setTrxAdditionalDetails(String trxAdditionalDetails) {
        this.trxAdditionalDetails = trxAdditionalDetails;
    }

    /**
     * Sets transaction Number.
     *
     * @param trxNum The transaction number.
     */
    public final void setTrxNum(String trxNum) {
        this.trxNum = trxNum;
    }

}
