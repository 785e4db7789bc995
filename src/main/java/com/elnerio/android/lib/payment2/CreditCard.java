/*
 * A card fund source holding brand, holder name, last four digits and expiry date, filled through
 * setters or from a server JSON object. parseJson lets FundSource read the id, copies the card
 * fields from flat keys, and calls resetType last; subclasses may override resetType to set their
 * own type field. Display name, label and icons all come from cardType and lastFourDigits.
 * Equality is by digits and brand, replacing the id-based equality of FundSource, and hashCode is
 * kept in step with it.
 */
package com.elnerio.android.lib.payment2;

import com.elnerio.android.lib.payment.TaskException;
import com.elnerio.android.lib.payment2.types.FundSourceType;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A credit card fund source.
 */
public class CreditCard extends FundSource implements Serializable {

    private CardType cardType;
    private String holderName;
    private String lastFourDigits;
    private Date validDate;
    private FundSourceType fundSourceType;

    @Override
    public final String getDisplayName() {
        // Uses the enum constant's name, so MasterCard gives "MasterCard".
        return cardType.name();
    }

    public final void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    public final void setLastFourDigits(String lastFourDigits) {
        this.lastFourDigits = lastFourDigits;
    }

    public final void setValidDate(Date validDate) {
        this.validDate = validDate;
    }

    @Override
    public final void parseJson(JSONObject jsonObject) throws TaskException {
        super.parseJson(jsonObject);
        try {
            if (!jsonObject.isNull("cardHolderName")) {
                holderName = jsonObject.getString("cardHolderName");
            }
            if (!jsonObject.isNull("validDate")) {
                // validDate is read as a long count of milliseconds since the epoch, the form that
                // java.util.Date(long) takes.
                validDate = new Date(jsonObject.getLong("validDate"));
            }
            if (!jsonObject.isNull("lastFourDigits")) {
                lastFourDigits = jsonObject.getString("lastFourDigits");
            }
            if (!jsonObject.isNull("subtype")) {
                // subtype must match a CardType constant name exactly, such as "VISA" or
                // "LeumiVisa". Any other text makes valueOf throw IllegalArgumentException, which
                // passes out uncaught.
                cardType = CardType.valueOf(jsonObject.getString("subtype"));
            }
            // This call is virtual, so in a subclass such as StoredCreditCard the overriding
            // resetType runs.
            resetType();
        } catch (JSONException e) {
            throw new TaskException(e.getMessage());
        }
    }

    @Override
    public final String getLabel() {
        return lastFourDigits;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    @Override
    public final int getSmallIconRes() {
        return cardType.getSmallIconRes();
    }

    @Override
    public final int getLargeIconRes() {
        return cardType.largeIconRes;
    }

    public final String getLastFourDigits() {
        return lastFourDigits;
    }

    @Override
    public boolean equals(Object object) {

        boolean result = false;
        if (object instanceof CreditCard) {
            CreditCard card = (CreditCard) object;
            // Equal when last four digits and card type match, whatever the fundSourceId or
            // holder.
            if ((card.lastFourDigits == null ? lastFourDigits == null : card.lastFourDigits.equals(lastFourDigits))
                    && card.cardType == cardType) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        int result = lastFourDigits != null ? lastFourDigits.hashCode() : 0;
        // Hashes the same two fields that equals compares, so equal cards get equal hashes; with
        // both fields null, the result is 31 * 0 + 0 = 0.
        return 31 * result + (cardType != null ? cardType.hashCode() : 0);
    }

    @Override
    public FundSourceType getFundSourceType() {
        return this.fundSourceType;
    }

    @Override
    public void resetType() {
        this.fundSourceType = FundSourceType.CreditCard;
    }

    public final CardType getCardType() {
        return cardType;
    }

    public final Date getValidDate() {
        return validDate;
    }

    public String getHolderName() {
        return holderName;
    }
}
