package com.elnerio.android.lib.payment2.types;

/**
 * A subscription's status as the server names it.
 */
public enum SubscriptionStatus {
    Valid,
    Canceled
}
