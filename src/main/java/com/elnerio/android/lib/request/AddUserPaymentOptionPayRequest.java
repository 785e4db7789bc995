/*
 * Registers a user together with a card or a bank account and charges it, in one unsecured
 * request. The constructor branches on the FundSource subclass. A card adds its token, formatted
 * validity and holder; a bank account adds its holder, number, country, bank number, label and
 * type name. Any other subclass, or null, adds neither set. Amount, currency, GUID, invoice and
 * device fields follow in every case. parseResponse saves any symmetric key and maps the payment
 * id, token and status onto a new PaymentMethodInfo.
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
import com.elnerio.android.lib.payment2.types.PaymentStatus;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddUserPaymentOptionPayRequest extends ApiRequest {

    /**
     * Turns a card validity date into a two-digit month, a hyphen and a two-digit year. This
     * request creates its own instance.
     */
    protected final SimpleDateFormat dateFormat;

	public AddUserPaymentOptionPayRequest(final Context context, final FundSource fundSource, final double amount, final String currencyCode, final String transactionGuid) {
		super(context);

        this.dateFormat = new SimpleDateFormat("MM-yy");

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

	        // The updated details are stored back in AppConfig before addUserDetails is called
	        // further down.
	        AppConfig.getInstance().setUserDetails(ud);
		} else
			if (fundSource instanceof BankAccountSource) {
				final BankAccountSource bankSource = (BankAccountSource) fundSource;
				addParam("bankAccountHolder", bankSource.getAccountHolder());
          addParam("bankAccountNumber", bankSource.getAccountNumber());
          addParam("bankCountry", bankSource.getBankCountry());
          addParam("bankNumber", bankSource.getBankNumber());
				addParam("paymentOption", bankSource.getLabel());
				// The type is sent by its enum name, so renaming an enum constant changes the
				// value sent to the server.
				addParam("bankType", bankSource.getFundSourceType().name());

			}
		addUserDetails();
        // The amount is sent as Java's default double text, so 25 becomes "25.0" and very large
        // values take exponent form, such as "1.0E7".
        addParam("amount", String.valueOf(amount));
        addParam("currencyCode", currencyCode);
        addParam("trxGUID", transactionGuid);
        addInvoiceDetails();
        addDeviceSignatures();
	}

	@Override
	protected final String getCommand() {
		return "addUserAndPaymentOptionAndPay";
	}

	@Override
	public final Object execute() throws TaskException {
		return parseResponse();
	}

    public final PaymentMethodInfo parseResponse() throws TaskException {
        final JSONObject json = ZoozServerClient.getInstance().sendUnsecured(params);
        // The result is always a plain PaymentMethodInfo, unlike the type-specific results of the
        // e-wallet request. Fields missing from the reply stay unset.
        final PaymentMethodInfo result = new PaymentMethodInfo();

        try {
            final JSONObject response = ResponseUnwrapper.unwrapResponse(json);

            // get and store symmetric key
            if (!response.isNull("symmetricKey")) {
                final String symmetricKey = response.getString("symmetricKey");
                PreferenceStore.setValue(context, PreferenceStore.PREFS_NAME, "SYMMETRIC_KEY", symmetricKey);
            }

            // parse payment id
            if (!response.isNull("paymentId")) {
                // As in the Klarna request, name carries the payment id and description carries
                // the payment token.
                result.setName(response.getString("paymentId"));
            }

            // parse payment token
            if (!response.isNull("paymentToken")) {
                result.setDescription(response.getString("paymentToken"));
            }

            // parse payment status
            if (!response.isNull("paymentStatus")) {
                // An unrecognised status string makes valueOf throw IllegalArgumentException,
                // which is not converted to TaskException here.
                result.setType(PaymentStatus.valueOf(response.getString("paymentStatus")));
            }

        } catch (JSONException e) {
            throw new TaskException(e.getMessage());
        }

        return result;
    }
}
