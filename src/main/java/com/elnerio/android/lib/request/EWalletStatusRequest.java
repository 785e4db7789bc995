/*
 * Queries the payment status of an e-wallet transaction by GUID over the secured channel. The
 * constructor adds transaction, user, invoice and device fields. fetchStatus sends them with the
 * encrypted stored symmetric key and returns a PaymentMethodInfo whose type holds the parsed
 * status.
 */
package com.elnerio.android.lib.request;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.payment.CryptoUtil;
import com.elnerio.android.lib.payment.PreferenceStore;
import com.elnerio.android.lib.payment.ResponseUnwrapper;
import com.elnerio.android.lib.payment.TaskException;
import com.elnerio.android.lib.payment.ZoozServerClient;
import com.elnerio.android.lib.payment2.PaymentMethodInfo;
import com.elnerio.android.lib.payment2.types.PaymentStatus;

import org.json.JSONException;
import org.json.JSONObject;

public final class EWalletStatusRequest extends ApiRequest {

    public EWalletStatusRequest(Context context, String transactionGuid) {
        super(context);

        addParam("trxGUID", transactionGuid);
        addUserDetails();
        addInvoiceDetails();
        addDeviceSignatures();
    }

    @Override
    protected final String getCommand() {
        return "getPaymentStatusForEWallet";
    }

    @Override
    public final Object execute() throws TaskException {
        return fetchStatus();
    }

    public final PaymentMethodInfo fetchStatus() throws TaskException {

        String symmetricKey = PreferenceStore.getPreference(context, PreferenceStore.PREFERENCE_FILE, "SYMMETRIC_KEY");
        String encSymmetricKey = CryptoUtil.encryptAes(AppConfig.getInstance().getString("APP_KEY"), symmetricKey);

        JSONObject response = ZoozServerClient.getInstance().sendSecured(params, encSymmetricKey, udid);
        // Unlike the carrier billing requests, only paymentStatus is read, so name and description
        // stay unset.
        PaymentMethodInfo paymentStatus = new PaymentMethodInfo();
        try {
            JSONObject jsonObject = ResponseUnwrapper.unwrapResponse(response);

            // If paymentStatus is absent the returned object has no type set; an unknown value
            // makes valueOf throw IllegalArgumentException.
            if (!jsonObject.isNull("paymentStatus")) {
                paymentStatus.setType(PaymentStatus.valueOf(jsonObject.getString("paymentStatus")));
            }

            return paymentStatus;

        } catch (JSONException e) {
            throw new TaskException(e.getMessage());
        }
    }

}
