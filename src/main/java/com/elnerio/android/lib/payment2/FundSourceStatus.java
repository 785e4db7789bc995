package com.elnerio.android.lib.payment2;

/**
 * A new FundSource starts as PENDING.
 */
public enum FundSourceStatus {
    /**
     * Fund source is pending approval.
     */
    PENDING,
    /**
     * Fund source is inactive.
     */
    INACTIVE,
    /**
     * Fund source is approved.
     */
    APPROVED;
}
