/*
 * A Klarna fund source whose only data of its own is a personal number, read from the klarnaPno
 * key of the same JSON object that FundSource reads the id from. Name, label and icons are fixed.
 */
package com.elnerio.android.lib.payment2;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.payment.TaskException;
import com.elnerio.android.lib.payment2.types.FundSourceType;

import org.json.JSONException;
import org.json.JSONObject;

public final class KlarnaSource extends FundSource {

    private String personalNumber;
    /**
     * Null until parseJson succeeds or resetType is called, unlike DwollaSource, which initialises
     * its type.
     */
    private FundSourceType fundSourceType;

    @Override
    public final String getDisplayName() {
        return "Klarna";
    }

    public final void setPersonalNumber(String personalNumber) {
        this.personalNumber = personalNumber;

    }

    @Override
    public final void parseJson(JSONObject jsonObject) throws TaskException {
        super.parseJson(jsonObject);
        try {
            if (!jsonObject.isNull("klarnaPno")) {
                personalNumber = jsonObject.getString("klarnaPno");
            }
            // Set only after the personal number is read, so a JSONException there leaves the type
            // unset.
            fundSourceType = FundSourceType.Klarna;
        } catch (JSONException e) {
            throw new TaskException(e.getMessage());
        }
    }

    @Override
    public final String getLabel() {
        return "Klarna";
    }

    @Override
    public final int getSmallIconRes() {
        return R.drawable.cards_klarna_s;
    }

    @Override
    public final int getLargeIconRes() {
        return R.drawable.cards_klarna_l;
    }

    public final String getPersonalNumber() {
        return personalNumber;
    }

    @Override
    public final FundSourceType getFundSourceType() {
        return fundSourceType;
    }

    @Override
    public final void resetType() {
        this.fundSourceType = FundSourceType.Klarna;
    }
}
