/*
 * Refreshes the status of the subscription held in AppConfig from the server. The constructor
 * sends the subscription id with user, invoice and device fields. checkSubscription sends them
 * over the secured channel and, when the response has subscriptionStatus, writes it onto that same
 * Subscription and stores it back in AppConfig.
 */
package com.elnerio.android.lib.request;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.payment.CryptoUtil;
import com.elnerio.android.lib.payment.PreferenceStore;
import com.elnerio.android.lib.payment.ResponseUnwrapper;
import com.elnerio.android.lib.payment.TaskException;
import com.elnerio.android.lib.payment.ZoozServerClient;
import com.elnerio.android.lib.payment2.Subscription;
import com.elnerio.android.lib.payment2.types.SubscriptionStatus;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubscriptionCheckRequest extends ApiRequest {

    public SubscriptionCheckRequest(Context context) {
        super(context);

        // Requires a Subscription in AppConfig: a null one throws NullPointerException here, and a
        // null or empty id is dropped by addParam.
        addParam("subscriptionID", AppConfig.getInstance().getSubscription().getSubscriptionId());
        addUserDetails();
        addInvoiceDetails();
        addDeviceSignatures();

    }

    @Override
    protected final String getCommand() {
        return "checkSubscription";
    }

    @Override
    public final Object execute() throws TaskException {
        return checkSubscription();
    }

    private Boolean checkSubscription() throws TaskException {

        String symmetricKey = PreferenceStore.getPreference(context, PreferenceStore.PREFERENCE_FILE, "SYMMETRIC_KEY");
        String encSymmetricKey = CryptoUtil.encryptAes(AppConfig.getInstance().getString("APP_KEY"), symmetricKey);

        JSONObject response = ZoozServerClient.getInstance().sendSecured(params, encSymmetricKey, udid);

        try {
            JSONObject jsonObject = ResponseUnwrapper.unwrapResponse(response);

            // Without subscriptionStatus in the response, the stored subscription is left
            // unchanged.
            if (!jsonObject.isNull("subscriptionStatus")) {
                Subscription subscription = AppConfig.getInstance().getSubscription();
                subscription.setSubscriptionStatus(SubscriptionStatus.valueOf(jsonObject.getString("subscriptionStatus")));
                AppConfig.getInstance().setSubscription(subscription);
            }

        } catch (JSONException e) {
            throw new TaskException(e.getMessage());
        }

        // Returns true whenever no exception was thrown, whether or not the status changed.
        return true;
    }

}
