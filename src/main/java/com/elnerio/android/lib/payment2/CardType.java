/*
 * Maps each card brand to a pair of drawable resource ids, small and large, which CreditCard uses
 * for its icons. The two Leumi constants reuse the VISA and MasterCard drawables.
 */
package com.elnerio.android.lib.payment2;

import com.elnerio.android.lib.R;

public enum CardType {
    VISA(R.drawable.cards_visa_s, R.drawable.cards_visa_l),
    MasterCard(R.drawable.cards_mastercard_s, R.drawable.cards_mastercard_l),
    AmericanExpress(R.drawable.cards_americanexpress_s, R.drawable.cards_americanexpress_l),
    Discover(R.drawable.cards_discover_s, R.drawable.cards_discover_l),
    Diners(R.drawable.cards_diners_s, R.drawable.cards_diners_l),
    JCB(R.drawable.cards_jcb_s, R.drawable.cards_jcb_l),
    Other(R.drawable.cards_other_s, R.drawable.cards_other_l),
    LeumiVisa(R.drawable.cards_visa_s, R.drawable.cards_visa_l),
    LeumiMasterCard(R.drawable.cards_mastercard_s, R.drawable.cards_mastercard_l);

    int smallIconRes;
    int largeIconRes;

    CardType(int smallIconRes, int largeIconRes) {
        this.smallIconRes = smallIconRes;
        this.largeIconRes = largeIconRes;
    }

    public final int getSmallIconRes() {
        return smallIconRes;
    }

    /**
     * Returns the large drawable, although CreditCard.getLargeIconRes reads largeIconRes directly
     * instead.
     */
    public final int getIconRes() {
        return largeIconRes;
    }
}
