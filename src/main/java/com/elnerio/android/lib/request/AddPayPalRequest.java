/*
 * Registers a PayPal account with "addPayPal" and returns the preapproval key from the reply. The
 * constructor adds no params beyond what ApiRequest sets up. execute encrypts the app key with the
 * symmetric key stored in preferences and sends the request. It then writes the preapproval key,
 * fund source id and account email onto the PayPalMethod selected in AppConfig.
 */
package com.elnerio.android.lib.request;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.payment.CryptoUtil;
import com.elnerio.android.lib.payment.PreferenceStore;
import com.elnerio.android.lib.payment.ResponseUnwrapper;
import com.elnerio.android.lib.payment.TaskException;
import com.elnerio.android.lib.payment.ZoozServerClient;
import com.elnerio.android.lib.payment2.FundSource;
import com.elnerio.android.lib.payment2.PayPalMethod;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddPayPalRequest extends ApiRequest {

    public AddPayPalRequest(final Context context) {
        super(context);
    }

    @Override
    protected final String getCommand() {
        return "addPayPal";
    }

    @Override
    public final Object execute() throws TaskException {
        return parsePreapprovalKey();
    }

    /**
     * Returns null when the reply has no preapprovalKey; the other fields are still applied.
     */
    public final String parsePreapprovalKey() throws TaskException {
        String symmetricKey = PreferenceStore.getString(context,
            PreferenceStore.PREFS_NAME, "SYMMETRIC_KEY");
        
        String aesAppKey = CryptoUtil.encryptAes(AppConfig.getInstance()
            .getValue("APP_KEY"), symmetricKey);
        
        JSONObject receivedDataObject = ZoozServerClient.getInstance().sendSecured(
            params, aesAppKey, udid);

        String resultPreapproval = null;

        // The selected source is read only after the request has been sent; it must be a
        // PayPalMethod or the cast throws ClassCastException, and a null selection fails with
        // NullPointerException at the first field applied or at resetType.
        FundSource fundSource = (FundSource) AppConfig.getInstance().getObject(
            "SELECTED_FUND_SOURCE");
        PayPalMethod payPalMethod = (PayPalMethod) fundSource;

        try {
            receivedDataObject = ResponseUnwrapper.unwrapResponse(receivedDataObject);

            if (!receivedDataObject.isNull("preapprovalKey")) {
                resultPreapproval = receivedDataObject.getString("preapprovalKey");
                payPalMethod.setPreapprovalKey(resultPreapproval);
            }

            if (!receivedDataObject.isNull("fundSourceId")) {
                int id = receivedDataObject.getInt("fundSourceId");
                payPalMethod.setFundSourceId(id);
            }

            if (!receivedDataObject.isNull("accountEmail")) {
                String email = receivedDataObject.getString("accountEmail");
                payPalMethod.setAccountEmail(email);
            }

            // Called on every path that reaches it, even when no field was present in the reply.
            fundSource.resetType();
            return resultPreapproval;
        } catch (JSONException e) {
            throw new TaskException(e.getMessage());
        }
    }
}
