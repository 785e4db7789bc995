/*
 * Registers the user and pays with the Klarna source selected in AppConfig, in one unsecured
 * request. The constructor adds the user, amount, currency, GUID, invoice and device fields. It
 * then appends the personal number of the selected source, which must be a KlarnaSource or the
 * cast fails. parseResponse saves any returned symmetric key and maps the payment id, token and
 * status onto a new PaymentMethodInfo.
 */
package com.elnerio.android.lib.request;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.payment.PreferenceStore;
import com.elnerio.android.lib.payment.ResponseUnwrapper;
import com.elnerio.android.lib.payment.TaskException;
import com.elnerio.android.lib.payment.ZoozServerClient;
import com.elnerio.android.lib.payment2.KlarnaSource;
import com.elnerio.android.lib.payment2.PaymentMethodInfo;
import com.elnerio.android.lib.payment2.types.PaymentStatus;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class AddUserKlarnaPayRequest extends ApiRequest {

	public AddUserKlarnaPayRequest(final Context context, final String pin, final double amount, final String currencyCode, final String transactionGuid) {
		super(context, pin);

        addUserDetails();
        addParam("amount", String.valueOf(amount));
        addParam("currencyCode", currencyCode);
        addParam("trxGUID", transactionGuid);
        addInvoiceDetails();
        addDeviceSignatures();

		final KlarnaSource fundSource = (KlarnaSource) AppConfig.getInstance().getObject("SELECTED_FUND_SOURCE");
		// The personal number is appended straight to params, after addDeviceSignatures has
		// already run.
		params.add(new BasicNameValuePair("klarnaPno", fundSource.getPersonalNumber()));

	}

	@Override
	protected final String getCommand() {
		return "addUserAndKlarnaAndPay";
	}

	@Override
	public final Object execute() throws TaskException {
		return parseResponse();
	}

	public final PaymentMethodInfo parseResponse() throws TaskException {
        final JSONObject json = ZoozServerClient.getInstance().sendUnsecured(params);
		// A new result is built for every call. Fields missing from the reply stay at whatever
		// PaymentMethodInfo starts with.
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
        		// The generic result fields are reused: name holds the payment id and description
        		// holds the payment token. Callers have to read them under those names.
        		result.setName(response.getString("paymentId"));
        	}

            // parse payment token
        	if (!response.isNull("paymentToken")) {
        		result.setDescription(response.getString("paymentToken"));
        	}

            // parse payment status
        	if (!response.isNull("paymentStatus")) {
        		// An unknown status string throws IllegalArgumentException from valueOf, which
        		// escapes the JSONException catch.
        		result.setType(PaymentStatus.valueOf(response.getString("paymentStatus")));
        	}

		} catch (JSONException e) {
			throw new TaskException(e.getMessage());
		}

		return result;
	}
}
