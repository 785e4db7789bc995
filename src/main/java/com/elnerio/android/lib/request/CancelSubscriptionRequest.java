/*
 * Cancels the subscription held in AppConfig over the secured channel and copies the returned
 * status back into it. The constructor needs a subscription already set, because it reads the
 * subscription's id immediately. cancelAndUpdateStatus encrypts APP_KEY with the stored symmetric
 * key and sends the request. It returns true whenever no exception is thrown, even if the reply
 * had no status.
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

public final class CancelSubscriptionRequest extends ApiRequest {

	public CancelSubscriptionRequest(final Context context) {
		super(context);

		final Subscription subsciption = AppConfig.getInstance().getSubscription();
		addParam("subscriptionID", subsciption.getSubscriptionId());
		addUserDetails();
		addInvoiceDetails();
		addDeviceSignatures();
	}

	@Override
	protected final String getCommand() {
		return "cancelSubscription";
	}

	@Override
	public final Object execute() throws TaskException {
		return cancelAndUpdateStatus();
	}

	private Boolean cancelAndUpdateStatus() throws TaskException {
        final String symmetricKey = PreferenceStore.getValue(this.context, PreferenceStore.PREFS_NAME, "SYMMETRIC_KEY");
        final String appKey = CryptoUtil.encryptAes(AppConfig.getInstance().getString("APP_KEY"), symmetricKey);
		// Unlike the add requests, this reply is read from the secured send. A JSON failure is
		// rethrown as TaskException.
		final JSONObject json = ZoozServerClient.getInstance().sendSecured(params, appKey, this.udid);

		try {
			final JSONObject response = ResponseUnwrapper.unwrapResponse(json);
			if (!response.isNull("subscriptionStatus")) {

			    // The subscription is fetched from AppConfig again at reply time, and only its
			    // status is overwritten before it is stored back.
			    final Subscription subscription = AppConfig.getInstance().getSubscription();
			    // An unknown status string makes valueOf throw IllegalArgumentException, which
			    // escapes the JSONException catch.
			    subscription.setSubscriptionStatus(SubscriptionStatus.valueOf(response.getString("subscriptionStatus")));

			    AppConfig.getInstance().setSubscription(subscription);
			}

		} catch (JSONException e) {
			throw new TaskException(e.getMessage());
		}

		return true;
	}
}
