package com.elnerio.android.lib.payment2.types;

/**
 * The kinds of fund source. The names are the server's fundSourceType values.
 */
public enum FundSourceType {
    CreditCard(true),
    PayPal(false),
    Klarna(false),
    Qiwi(false),
    Dwolla(false),
    ELV(false),
    CarrierBilling(false);

    private final boolean subscriptionSupported;

    FundSourceType(boolean subscriptionSupported) {
        this.subscriptionSupported = subscriptionSupported;
    }

    /**
     * Only cards can pay a subscription: SubscriptionTask refuses every other type.
     */
    public final boolean supportsSubscription() {
        return subscriptionSupported;
    }
}
