/*
 * Models a PayPal fund source. The base FundSource parses its shared fields, this class adds the
 * preapproval key and account email from the unwrapped response, and it supplies a fixed display
 * name, an empty label and two drawable icons. Equality combines the preapproval key with the fund
 * source id.
 */
package com.elnerio.android.lib.payment2;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.payment.ResponseUnwrapper;
import com.elnerio.android.lib.payment.TaskException;
import com.elnerio.android.lib.payment2.types.FundSourceType;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayPalMethod extends FundSource {

    private String preapprovalKey;
    private String accountEmail;
    /**
     * Every assignment in this class stores PayPal, so getFundSourceType always reports PayPal.
     */
    private FundSourceType type = FundSourceType.PayPal;

    @Override
    public final String getDisplayName() {
        return "PayPal";
    }

    public final void setPreapprovalKey(String preapprovalKey) {
        this.preapprovalKey = preapprovalKey;
    }

    @Override
    public final void parseJson(JSONObject response) throws TaskException {
        // The base class parses the same response first. Only keys that are present and non-null
        // here overwrite the current values, so a response without accountEmail keeps a value set
        // earlier through setAccountEmail.
        super.parseJson(response);
        try {
            JSONObject unwrappedResponse = ResponseUnwrapper.unwrapResponse(response);
            if (!unwrappedResponse.isNull("preapprovalKey")) {
                preapprovalKey = unwrappedResponse.getString("preapprovalKey");
            }
            if (!unwrappedResponse.isNull("accountEmail")) {
                accountEmail = unwrappedResponse.getString("accountEmail");
            }
            type = FundSourceType.PayPal;
        } catch (JSONException exception) {
            // JSON errors are rethrown as TaskException with the same message.
            throw new TaskException(exception.getMessage());
        }
    }

    @Override
    public final String getLabel() {
        return "";
    }

    public final void setAccountEmail(String accountEmail) {
        this.accountEmail = accountEmail;
    }

    @Override
    public final int getSmallIconRes() {
        return R.drawable.cards_paypal_s;
    }

    @Override
    public final int getLargeIconRes() {
        return R.drawable.cards_paypal_l;
    }

    public final String getAccountEmail() {
        return accountEmail;
    }

    @Override
    public final boolean equals(Object object) {
        boolean isEqual = false;
        if (object instanceof PayPalMethod) {
            PayPalMethod item = (PayPalMethod)object;
            if ((item.preapprovalKey == null ? preapprovalKey == null : item.preapprovalKey.equals(preapprovalKey))
                    && item.getFundSourceId() == getFundSourceId()) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    @Override
    public final FundSourceType getFundSourceType() {
        return type;
    }

    @Override
    public final void resetType() {
        type = FundSourceType.PayPal;
    }
}
