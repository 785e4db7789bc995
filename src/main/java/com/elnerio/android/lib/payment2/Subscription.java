package com.elnerio.android.lib.payment2;

import com.elnerio.android.lib.payment2.types.PeriodUnit;
import com.elnerio.android.lib.payment2.types.SubscriptionStatus;

import java.io.Serializable;

/**
 * Recurring-charge settings. Only the constructor validates; the setters store any value.
 */
public final class Subscription implements Serializable {

    private int recurrence;
    private PeriodUnit periodUnit;
    private int periodNumber;
    private String subscriptionId;
    private SubscriptionStatus subscriptionStatus;
    private int subscriptionDisplayId;

    /**
     * Creates subscription info with the given period unit, period number and recurrence.
     *
     * @param periodUnit   Time period unit. See PeriodUnit.
     * @param periodNumber The number of periodUnit between each recurring interval.
     * @param recurrence   The total number of future charges.
     */
    public Subscription(String periodUnit, int periodNumber, int recurrence) {
        // This check is separate so a null unit gets its own message instead of the generic one
        // below.
        if (periodUnit == null) {

            throw new IllegalArgumentException("ZooZSubscription period unit is mandatory");
        }

        // Only zero is rejected; a negative period number passes.
        if (periodNumber == 0) {
            throw new IllegalArgumentException("ZooZSubscription period number is mandatory");
        }

        // At least two charges are required, so 2 is the smallest recurrence accepted.
        if (recurrence <= 1) {
            throw new IllegalArgumentException("ZooZSubscription recurrence must be more than 1");
        }

        // Any failure, such as a name that does not exactly match a PeriodUnit constant, becomes
        // IllegalArgumentException with a fixed message.
        try {
            this.periodUnit = PeriodUnit.valueOf(periodUnit);
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid value for periodUnit.");
        }

        // subscriptionId, subscriptionStatus and subscriptionDisplayId stay null, null and 0 until
        // their setters run.
        this.periodNumber = periodNumber;
        this.recurrence = recurrence;
    }

    /**
     * Returns the period number, which indicates the number of periods between every two consecutive
     * future transactions.
     *
     * @return The period number.
     */
    public final int getPeriodNumber() {
        return periodNumber;
    }

    /**
     * Returns the period unit, which indicates the timeframe for future transactions.
     *
     * @return The period unit.
     */
    public final PeriodUnit getPeriodUnit() {
        return periodUnit;
    }

    /**
     * Returns the number of future transactions for the subscription.
     *
     * @return The number of future transactions.
     */
    public final int getRecurrence() {
        return recurrence;
    }

    public final int getSubscriptionDisplayId() {
        return subscriptionDisplayId;
    }

    public final String getSubscriptionId() {
        return subscriptionId;
    }

    /**
     * Returns the subscription status.
     *
     * @return The subscription status.
     */
    public final SubscriptionStatus getSubscriptionStatus() {
        return subscriptionStatus;
    }

    /**
     * Sets the period number.
     *
     * @param periodNumber The period number.
     */
    public final void setPeriodNumber(int periodNumber) {
        // Bypasses the constructor's non-zero check.
        this.periodNumber = periodNumber;
    }

    /**
     * Sets the period unit.
     *
     * @param periodUnit The period unit.
     */
    public final void setPeriodUnit(PeriodUnit periodUnit) {
        this.periodUnit = periodUnit;
    }

    /**
     * Sets the number of future transactions.
     *
     * @param recurrence The total number of future transactions.
     */
    public final void setRecurrence(int recurrence) {
        // Bypasses the constructor's more-than-1 check.
        this.recurrence = recurrence;
    }

    public final void setSubscriptionDisplayId(int subscriptionDisplayId) {
        this.subscriptionDisplayId = subscriptionDisplayId;
    }

    public final void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    /**
     * Whether the server has opened the subscription.
     */
    public final boolean isActive() {
        return subscriptionStatus == SubscriptionStatus.Valid;
    }

    public final void setSubscriptionStatus(SubscriptionStatus subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }
}
