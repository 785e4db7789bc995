package com.elnerio.android.lib.payment2.types;

/**
 * The time unit between two charges of a subscription.
 */
public enum PeriodUnit {
    day,
    week,
    month,
    year
}
