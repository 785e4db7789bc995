/*
 * Registers a user together with a card or a bank account, without paying, over the unsecured
 * channel. The constructor sends the same source-specific fields as the pay variant, but no amount
 * or GUID. parseResponse reads only the symmetric key from the reply and stores it for later
 * secured requests to encrypt APP_KEY. Nothing else in the reply is read, and the method returns
 * null.
 */
package com.elnerio.android.lib.request;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.payment.PreferenceStore;
import com.elnerio.android.lib.payment.ResponseUnwrapper;
import com.elnerio.android.lib.payment.TaskException;
import com.elnerio.android.lib.payment.ZoozServerClient;
import com.elnerio.android.lib.payment2.BankAccountSource;
import com.elnerio.android.lib.payment2.FundSource;
import com.elnerio.android.lib.payment2.PaymentMethodInfo;
import com.elnerio.android.lib.payment2.StoredCreditCard;
import com.elnerio.android.lib.payment2.UserDetails;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddUserPaymentOptionRequest extends ApiRequest {

    /**
     * Formats the validity date as a two-digit month, a hyphen and a two-digit year. The format
     * belongs to this request alone.
     */
    protected final SimpleDateFormat dateFormat;

	public AddUserPaymentOptionRequest(final Context context, final FundSource fundSource, final String currencyCode) {
		super(context);

        dateFormat = new SimpleDateFormat("MM-yy");

        if (fundSource instanceof StoredCreditCard) {
			final StoredCreditCard creditCard = (StoredCreditCard) fundSource;
	        addParam("cardNumber", creditCard.getToken());
	        addParam("cvvNumber", creditCard.getMaskedNumber());
	        addParam("expirationDate", dateFormat.format(creditCard.getValidDate()));
	        addParam("cardHolderName", creditCard.getHolderName());

            // keep the user details
            final UserDetails ud = AppConfig.getInstance().getUserDetails();
            addParam("userIdNumber", creditCard.getExpiryMonth());
            ud.putAttribute("addressZip", creditCard.getExpiryYear());
            ud.putAttribute("email", creditCard.getBrand());

            // The details are written back before addUserDetails runs below, so that call follows
            // the update.
            AppConfig.getInstance().setUserDetails(ud);
		}
		else
			if (fundSource instanceof BankAccountSource) {
				final BankAccountSource bankSource = (BankAccountSource) fundSource;
				addParam("bankAccountHolder", bankSource.getAccountHolder());
          addParam("bankAccountNumber", bankSource.getAccountNumber());
          addParam("bankCountry", bankSource.getBankCountry());
          addParam("bankNumber", bankSource.getBankNumber());
				addParam("paymentOption", bankSource.getLabel());
				addParam("bankType", bankSource.getFundSourceType().name());

			}

		addUserDetails();

        // Only the currency is sent; this request carries no amount.
        addParam("currencyCode", currencyCode);
        addInvoiceDetails();
        addDeviceSignatures();
	}

	@Override
	protected final String getCommand() {
		return "addUserAndPaymentOption";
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
                // A reply without symmetricKey leaves any key stored earlier in place.
                final String symmetricKey = response.getString("symmetricKey");
                PreferenceStore.setValue(context, PreferenceStore.PREFS_NAME, "SYMMETRIC_KEY", symmetricKey);
            }

		} catch (JSONException e) {
			throw new TaskException(e.getMessage());
		}

        // null is returned whether or not a key arrived. Success is signalled only by the absence
        // of an exception.
        return null;
	}
}
