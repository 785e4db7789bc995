/*
 * Requests the status of a carrier-billed payment over the unsecured channel and saves any
 * symmetric key the server returns. Parameters match the poll variant. fetchStatus sends them,
 * stores symmetricKey under SYMMETRIC_KEY in the preference file, then maps paymentId,
 * paymentToken and paymentStatus into a PaymentMethodInfo. The secured requests in this package
 * read that stored key before each send.
 */
package com.elnerio.android.lib.request;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.payment.PreferenceStore;
import com.elnerio.android.lib.payment.ResponseUnwrapper;
import com.elnerio.android.lib.payment.TaskException;
import com.elnerio.android.lib.payment.ZoozServerClient;
import com.elnerio.android.lib.payment2.PaymentMethodInfo;
import com.elnerio.android.lib.payment2.types.PaymentStatus;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class CarrierBillingStatusRequest extends ApiRequest {

    public CarrierBillingStatusRequest(Context context, String transactionGuid) {
        super(context);

        addParam("trxGUID", transactionGuid);
        addUserDetails();
        addInvoiceDetails();
        addDeviceSignatures();

        params.add(new BasicNameValuePair("operatorCountry", AppConfig.getInstance().getString("MOBILE_OPERATOR_COUNTRY")));
        params.add(new BasicNameValuePair("operatorName", AppConfig.getInstance().getString("MOBILE_OPERATOR_NAME")));
        params.add(new BasicNameValuePair("operatorPriceLevel", AppConfig.getInstance().getString("MOBILE_OPERATOR_PRICE_LEVEL")));
        params.add(new BasicNameValuePair("pinCode", null));
    }

    @Override
    protected final String getCommand() {
        return "getPaymentStatusForCarrierBilling";
    }

    @Override
    public final Object execute() throws TaskException {
        return fetchStatus();
    }

    public final PaymentMethodInfo fetchStatus() throws TaskException {

        // Sent without reading SYMMETRIC_KEY, so it does not depend on a key having been stored
        // earlier.
        JSONObject response = ZoozServerClient.getInstance().sendUnsecured(params);
        PaymentMethodInfo paymentMethodInfo = new PaymentMethodInfo();

        try {
            JSONObject jsonObject = ResponseUnwrapper.unwrapResponse(response);

            // The key is persisted before the payment fields are parsed, so it stays stored even
            // if a later field throws JSONException.
            if (!jsonObject.isNull("symmetricKey")) {
                String symmetricKey = jsonObject.getString("symmetricKey");
                PreferenceStore.putPreference(context, PreferenceStore.PREFERENCE_FILE, "SYMMETRIC_KEY", symmetricKey);
            }

            if (!jsonObject.isNull("paymentId")) {
                paymentMethodInfo.setName(jsonObject.getString("paymentId"));
            }

            if (!jsonObject.isNull("paymentToken")) {
                paymentMethodInfo.setDescription(jsonObject.getString("paymentToken"));
            }

            // As in the poll request, an unknown status string raises IllegalArgumentException
            // from valueOf rather than TaskException.
            if (!jsonObject.isNull("paymentStatus")) {
                paymentMethodInfo.setType(PaymentStatus.valueOf(jsonObject.getString("paymentStatus")));
            }

            return paymentMethodInfo;

        } catch (JSONException e) {
            throw new TaskException(e.getMessage());
        }
    }

}
