/*
 * Card brands; UNKNOWN is the starting brand in NetswipeCardInformation.
 */
package com.ixrerex.netswipe.sdk.model;

public enum CardBrand {
    VISA,
    MASTER_CARD,
    AMERICAN_EXPRESS,
    DINERS_CLUB,
    DISCOVER,
    UNKNOWN
}
