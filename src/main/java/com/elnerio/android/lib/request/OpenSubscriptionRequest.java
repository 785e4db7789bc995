/*
 * Opens a recurring subscription paid from a given fund source and records the server's answer on
 * the Subscription held in AppConfig. The constructor needs a Subscription already set in
 * AppConfig, because it sends that subscription's period number, unit and recurrence along with
 * amount, currency, transaction GUID, hashed pin and fund source id. openSubscription sends these
 * over the secured channel, updates the subscription's id, display id and status from the
 * response, and stores it back.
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
import com.elnerio.android.lib.payment2.Subscription;
import com.elnerio.android.lib.payment2.types.SubscriptionStatus;

import org.json.JSONException;
import org.json.JSONObject;

public final class OpenSubscriptionRequest extends ApiRequest {

    public OpenSubscriptionRequest(Context context, String pinCode, double amount, String currency, int fundSourceId, String transactionGuid) {
        super(context);

        addUserDetails();

        // Amount goes through String.valueOf(double), e.g. 9.5 becomes "9.5" and 10 becomes
        // "10.0".
        addParam("amount", String.valueOf(amount));
        addParam("currencyCode", currency);
        addParam("trxGUID", transactionGuid);

        // The pin is sent only as the value returned by CryptoUtil.hashSha1, not as entered.
        String encryptedPinCode = CryptoUtil.hashSha1(pinCode);
        addParam("pinCode", encryptedPinCode);

        addParam("fundSourceId", String.valueOf(fundSourceId));

        // Dereferenced without a check, so construction throws NullPointerException when no
        // subscription is set.
        Subscription subscription = AppConfig.getInstance().getSubscription();

        addParam("periodNumber", String.valueOf(subscription.getPeriodNumber()));
        addParam("periodUnit", String.valueOf(subscription.getPeriodUnit()));
        addParam("recurring", String.valueOf(subscription.getRecurrence()));

        addInvoiceDetails();

    }

    @Override
    protected final String getCommand() {
        return "openSubscription";
    }

    @Override
    public final Object execute() throws TaskException {
        return openSubscription();
    }

    public final PaymentMethodInfo openSubscription() throws TaskException {

        String symmetricKey = PreferenceStore.getPreference(context, PreferenceStore.PREFERENCE_FILE, "SYMMETRIC_KEY");
        String encSymmetricKey = CryptoUtil.encryptAes(AppConfig.getInstance().getString("APP_KEY"), symmetricKey);

        JSONObject response = ZoozServerClient.getInstance().sendSecured(params, encSymmetricKey, udid);

        try {
            JSONObject jsonObject = ResponseUnwrapper.unwrapResponse(response);
            // This is the same AppConfig subscription the constructor read; fields absent from the
            // response keep their earlier values.
            Subscription subscription = AppConfig.getInstance().getSubscription();

            if (!jsonObject.isNull("subscriptionID")) {
                subscription.setSubscriptionId(jsonObject.getString("subscriptionID"));
            }

            if (!jsonObject.isNull("subscriptionDisplayID")) {
                subscription.setSubscriptionDisplayId(jsonObject.getInt("subscriptionDisplayID"));
            }

            if (!jsonObject.isNull("subscriptionStatus")) {
                subscription.setSubscriptionStatus(SubscriptionStatus.valueOf(jsonObject.getString("subscriptionStatus")));
            }

            AppConfig.getInstance().setSubscription(subscription);

        } catch (JSONException e) {
            throw new TaskException(e.getMessage());
        }

        // Results live in AppConfig, and the declared PaymentMethodInfo return is always null.
        return null;
    }

}
