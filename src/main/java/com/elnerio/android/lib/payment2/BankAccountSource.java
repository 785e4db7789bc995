/*
 * Models a bank-account fund source whose fields are filled either through setters or from a
 * server JSON object. parseJson first lets FundSource read the shared fundSourceId, then copies
 * the four bank fields from flat keys of the same object and marks the type ELV. Any field that is
 * absent or null in the JSON keeps its prior value. Display name, label and both icons are fixed
 * constants for every instance.
 */
package com.elnerio.android.lib.payment2;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.payment.TaskException;
import com.elnerio.android.lib.payment2.types.FundSourceType;

import org.json.JSONException;
import org.json.JSONObject;

public final class BankAccountSource extends FundSource {

    private String accountHolder;
    private String accountNumber;
    private String bankNumber;
    private String bankCountry;
    private FundSourceType fundSourceType;

    @Override
    public final String getDisplayName() {
        return "ELV";
    }

    public final void setAccountHolder(String accountHolder) {
        this.accountHolder = accountHolder;
    }

    @Override
    public final void parseJson(JSONObject json) throws TaskException {
        // The base class reads fundSourceId from this same object before the bank fields are read,
        // and throws TaskException itself if the id cannot be read.
        super.parseJson(json);
        try {
            if (!json.isNull("bankAccountHolder")) {
                accountHolder = json.getString("bankAccountHolder");
            }
            if (!json.isNull("bankAccountNumber")) {
                accountNumber = json.getString("bankAccountNumber");
            }
            if (!json.isNull("bankCountry")) {
                bankCountry = json.getString("bankCountry");
            }
            if (!json.isNull("bankNumber")) {
                bankNumber = json.getString("bankNumber");
            }
            // The type is set only after all four fields parse. A JSONException on any of them
            // leaves fundSourceType as it was, which is null until this line or resetType runs.
            fundSourceType = FundSourceType.ELV;
        } catch (JSONException e) {
            throw new TaskException(e.getMessage());
        }
    }

    @Override
    public final String getLabel() {
        return "BankAccount";
    }

    public final void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    @Override
    public final int getSmallIconRes() {
        return R.drawable.cards_elv_s;
    }

    public final void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
    }

    @Override
    public final int getLargeIconRes() {
        return R.drawable.cards_elv_l;
    }

    public final void setBankCountry(String bankCountry) {
        this.bankCountry = bankCountry;
    }

    public final String getAccountHolder() {
        return accountHolder;
    }

    @Override
    public final FundSourceType getFundSourceType() {
        return fundSourceType;
    }

    @Override
    public final void resetType() {
        fundSourceType = FundSourceType.ELV;
    }

    public final String getAccountNumber() {
        return accountNumber;
    }

    public final String getBankNumber() {
        return bankNumber;
    }

    public final String getBankCountry() {
        return bankCountry;
    }
}
