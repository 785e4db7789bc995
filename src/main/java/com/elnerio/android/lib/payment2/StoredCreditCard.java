/*
 * A tokenised card that adds its own holder name, type and display fields on top of CreditCard.
 * Identity is the token alone: equals and hashCode replace the digits-and-brand rule of
 * CreditCard.
 */
package com.elnerio.android.lib.payment2;

import com.elnerio.android.lib.payment.FormatUtil;
import com.elnerio.android.lib.payment2.types.FundSourceType;

public final class StoredCreditCard extends CreditCard {

    private String token;
    /**
     * The holder name is kept here rather than in CreditCard's field. The overriding setter and
     * getter both use this field, while CreditCard.parseJson writes the inherited one.
     */
    private String holderName2;
    private String maskedNumber;
    private String expiryMonth;
    private String expiryYear;
    private String brand;
    /**
     * CreditCard.parseJson calls resetType, which here sets this field, so getFundSourceType
     * answers from it rather than from the inherited private field.
     */
    private FundSourceType fundSourceType2;

    @Override
    public final void setHolderName(String holderName) {
        this.holderName2 = holderName;
    }

    public final void setToken(String token2) {
        this.token = token2;
    }

    public final void setMaskedNumber(String maskedNumber) {
        this.maskedNumber = maskedNumber;
    }

    public final void setExpiryMonth(String expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    @Override
    public final boolean equals(Object o) {

        boolean result = false;

        if (o instanceof StoredCreditCard) {
            StoredCreditCard tokenFundSource = (StoredCreditCard) o;
            // Cards with equal tokens (including both null) are equal whatever their other fields.
            result = tokenFundSource.token == null ? token == null : tokenFundSource.token.equals(token);
        }

        return result;
    }

    @Override
    public final FundSourceType getFundSourceType() {
        return fundSourceType2;
    }

    public final void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }

    @Override
    public final void resetType() {
        this.fundSourceType2 = FundSourceType.CreditCard;
    }

    public final void setBrand(String brand) {
        this.brand = brand;
    }

    @Override
    public final int hashCode() {
        // Null and empty tokens both hash to 0. This agrees with equals, which treats two null
        // tokens as equal and an empty token as equal only to another empty one.
        return FormatUtil.isEmpty(token) ? 0 : token.hashCode();
    }

    @Override
    public final String getHolderName() {
        return holderName2;
    }

    public final String getToken() {
        return token;
    }

    public final String getMaskedNumber() {
        return maskedNumber;
    }

    public final String getExpiryMonth() {
        return expiryMonth;
    }

    public final String getExpiryYear() {
        return expiryYear;
    }

    public final String getBrand() {
        return brand;
    }
}
