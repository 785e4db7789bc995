/*
 * Registers a user, a card and a recurring subscription in one unsecured request, then records the
 * server's subscription identifiers in AppConfig. The constructor combines the card fields, the
 * amount, the caller's GUID, and period settings taken from the Subscription already held in
 * AppConfig. parseResponse saves any returned symmetric key. It then copies the subscription id,
 * display id and status onto that config subscription and writes it back. The caller gets null,
 * and the results stay in AppConfig.
 */
package com.elnerio.android.lib.request;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.payment.PreferenceStore;
import com.elnerio.android.lib.payment.ResponseUnwrapper;
import com.elnerio.android.lib.payment.TaskException;
import com.elnerio.android.lib.payment.ZoozServerClient;
import com.elnerio.android.lib.payment2.StoredCreditCard;
import com.elnerio.android.lib.payment2.Subscription;
import com.elnerio.android.lib.payment2.PaymentMethodInfo;
import com.elnerio.android.lib.payment2.UserDetails;
import com.elnerio.android.lib.payment2.types.SubscriptionStatus;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddUserCreditCardSubscriptionRequest extends ApiRequest {

    /**
     * Formats the card validity as a two-digit month, a hyphen and a two-digit year. The instance
     * belongs to this request alone.
     */
    protected final SimpleDateFormat dateFormat;

    public AddUserCreditCardSubscriptionRequest(final Context context, final StoredCreditCard creditCard, final double amount, final String currencyCode, final String trxGUID) {
        super(context);

        // init date format object
        dateFormat = new SimpleDateFormat("MM-yy");

        addParam("cardNumber", creditCard.getToken());
        addParam("cvvNumber", creditCard.getMaskedNumber());
        addParam("expirationDate", dateFormat.format(creditCard.getValidDate()));
        addParam("cardHolderName", creditCard.getHolderName());

        // keep the user details
        final UserDetails ud = AppConfig.getInstance().getUserDetails();

        addParam("userIdNumber", creditCard.getExpiryMonth());
        ud.putAttribute("addressZip", creditCard.getExpiryYear());
        ud.putAttribute("email", creditCard.getBrand());

        AppConfig.getInstance().setUserDetails(ud);

        addUserDetails();
        // String.valueOf on a double gives Java's default text, so 10 becomes "10.0". Amounts of
        // ten million or more switch to exponent form, so 10000000 is sent as "1.0E7".
        addParam("amount", String.valueOf(amount));
        addParam("currencyCode", currencyCode);

        // A subscription must already be set in AppConfig, because its period number, unit name
        // and recurrence flag are read here straight away.
        final Subscription subsciption = AppConfig.getInstance().getSubscription();
        addParam("periodNumber", String.valueOf(subsciption.getPeriodNumber()));
        addParam("periodUnit", subsciption.getPeriodUnit().name());
        addParam("recurring", String.valueOf(subsciption.getRecurrence()));
        addParam("trxGUID", trxGUID);
        addInvoiceDetails();
        addDeviceSignatures();
    }

	@Override
	protected final String getCommand() {
		return "addUserAndCreditCardAndSubscription";
	}

	@Override
	public final Object execute() throws TaskException {
		return parseResponse();
	}

	public final PaymentMethodInfo parseResponse() throws TaskException {

	    final JSONObject json = ZoozServerClient.getInstance().sendUnsecured(params);

        try {
            final JSONObject response = ResponseUnwrapper.unwrapResponse(json);

            // get and store symmetric key
            if (!response.isNull("symmetricKey")) {
                final String symmetricKey = response.getString("symmetricKey");
                PreferenceStore.setValue(context, PreferenceStore.PREFS_NAME, "SYMMETRIC_KEY", symmetricKey);
            }

            // The config's subscription is updated in place and stored back. Fields missing from
            // the reply keep their earlier values.
            final Subscription subscription = AppConfig.getInstance().getSubscription();

            if (!response.isNull("subscriptionID")) {
                subscription.setSubscriptionId(response.getString("subscriptionID"));
            }

            if (!response.isNull("subscriptionDisplayID")) {
                // getInt also accepts a numeric string. A non-numeric value raises JSONException,
                // which is rethrown as TaskException.
                subscription.setSubscriptionDisplayId(response.getInt("subscriptionDisplayID"));
            }

            if (!response.isNull("subscriptionStatus")) {
                // An unknown status string makes valueOf throw IllegalArgumentException, which
                // this catch does not convert.
                subscription.setSubscriptionStatus(SubscriptionStatus.valueOf(response.getString("subscriptionStatus")));
            }

            AppConfig.getInstance().setSubscription(subscription);
        } catch (JSONException e) {
            throw new TaskException(e.getMessage());
        }

        return null;
	}
}
