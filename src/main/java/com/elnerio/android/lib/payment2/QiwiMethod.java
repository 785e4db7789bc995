/*
 * Models a Qiwi wallet fund source. parseJson adds the cellphone number to what the base
 * FundSource reads, while name and wallet id are set only through setters. The display name and
 * label are constant, and the icons follow the device language.
 */
package com.elnerio.android.lib.payment2;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.payment.ResponseUnwrapper;
import com.elnerio.android.lib.payment.TaskException;
import com.elnerio.android.lib.payment2.types.FundSourceType;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class QiwiMethod extends FundSource {
    private String   name;
    private String   walletId;
    private String   cellphoneNumber;
    /**
     * Stays null until parseJson or resetType runs, so getFundSourceType on a newly built instance
     * returns null.
     */
    private FundSourceType type;

    @Override
    public final String getDisplayName() {
        return "Qiwi";
    }

    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public final void parseJson(JSONObject response) throws TaskException {
        // The base class parses the same response first. Only a non-null cellphoneNumber in the
        // unwrapped response replaces the current value.
        super.parseJson(response);
        try {
            JSONObject unwrappedResponse = ResponseUnwrapper.unwrapResponse(response);
            if (!unwrappedResponse.isNull("cellphoneNumber")) {
                cellphoneNumber = unwrappedResponse.getString("cellphoneNumber");
            }
            type = FundSourceType.Qiwi;
        } catch (JSONException exception) {
            // JSON errors are rethrown as TaskException with the same message.
            throw new TaskException(exception.getMessage());
        }
    }

    @Override
    public final String getLabel() {
        return "Qiwi";
    }

    public final void setWalletId(String walletId) {
        this.walletId = walletId;
    }

    @Override
    public final int getSmallIconRes() {
        // The default locale is read on every call, so a language change at runtime switches the
        // drawable. Any language other than ru gets the en variant.
        return (Locale.getDefault().getLanguage().equals("ru") ? R.drawable.qiwi_ru_s : R.drawable.qiwi_en_s);
    }

    public final void setCellphoneNumber(String cellphoneNumber) {
        this.cellphoneNumber = cellphoneNumber;
    }

    @Override
    public final int getLargeIconRes() {
        return (Locale.getDefault().getLanguage().equals("ru") ? R.drawable.qiwi_ru_l : R.drawable.qiwi_en_l);
    }

    public final String getCellphoneNumber() {
        return cellphoneNumber;
    }

    public final String getWalletId() {
        return walletId;
    }

    @Override
    public final FundSourceType getFundSourceType() {
        return type;
    }

    @Override
    public final void resetType() {
        type = FundSourceType.Qiwi;
    }
}
