/*
 * Reads an account type from a server JSON response, using ResponseUnwrapper.unwrapResponse to get
 * the inner object first.
 */
package com.elnerio.android.lib.payment2;

import com.elnerio.android.lib.payment.ResponseUnwrapper;
import com.elnerio.android.lib.payment.TaskException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds account details, such as the account type.
 */
public final class AccountDetails {
    private String accountType;

    public final String getAccountType() {
        return accountType;
    }

    public final void parseJson(JSONObject jsonObject) throws TaskException {
        try {
            JSONObject unwrappedJsonObject = ResponseUnwrapper.unwrapResponse(jsonObject);
            // A missing or JSON-null accountType leaves the earlier value in place, so a repeated
            // parse only overwrites what is present.
            if (!unwrappedJsonObject.isNull("accountType")) {
                accountType = unwrappedJsonObject.getString("accountType");
            }
        } catch (JSONException e) {
            // Only the message of the JSON error is carried into TaskException.
            throw new TaskException(e.getMessage());
        }
    }
}
