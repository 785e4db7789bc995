package com.elnerio.android.lib.payment2;

import com.elnerio.android.lib.payment.TaskException;
import com.elnerio.android.lib.payment2.types.FundSourceType;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a method for paying the purchase.
 *
 * @see CreditCard
 * @see BankAccountSource
 * @see DwollaSource
 * @see KlarnaSource
 */
public abstract class FundSource implements Serializable {

    /**
     * 0 until set or parsed.
     */
    private int fundSourceId;
    /**
     * New sources start as PENDING.
     */
    private FundSourceStatus status = FundSourceStatus.PENDING;

    public final void setFundSourceId(int id) {
        fundSourceId = id;
    }

    public final void setStatus(FundSourceStatus status) {
        this.status = status;
    }

    public abstract int getSmallIconRes();

    public abstract int getLargeIconRes();

    public abstract String getDisplayName();

    public final FundSourceStatus getStatus() {
        return status;
    }

    /**
     * Returns the fund source's label.
     *
     * @return The fund source's label.
     */
    public abstract String getLabel();

    /**
     * Returns the fund source ID.
     *
     * @return The fund source ID.
     */
    public final int getFundSourceId() {
        return fundSourceId;
    }

    /**
     * Returns the fund source's type.
     *
     * @return The fund source's type.
     */
    public abstract FundSourceType getFundSourceType();

    /**
     * Each subclass restores its own fixed FundSourceType here.
     */
    public abstract void resetType();

    /**
     * Equality is by fundSourceId alone. Sources of different subclasses with the same id are
     * equal, as are two sources whose ids are both still 0.
     */
    @Override
    public boolean equals(Object object) {
        boolean result = false;

        if (object instanceof FundSource) {
            FundSource card = (FundSource) object;
            if (fundSourceId == card.fundSourceId) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Uses the same field as equals, so equal sources hash alike.
        return fundSourceId;
    }

    /**
     * An absent or null key keeps the current id. Subclasses call this before reading their own
     * fields.
     */
    public void parseJson(JSONObject json) throws TaskException {
        try {
            if (!json.isNull("fundSourceId")) {
                fundSourceId = json.getInt("fundSourceId");
            }
        } catch (JSONException e) {
            throw new TaskException(e.getMessage());
        }
    }
}
