/*
 * Registers the user with PayPal, reusing or creating the transaction GUID in AppConfig, and
 * returns the preapproval key from the reply. parseResponse writes the fund source id, preapproval
 * key and account email straight onto the PayPalMethod selected in AppConfig, then resets its
 * type. As a result, the returned key and the stored source hold the same value.
 */
package com.elnerio.android.lib.request;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.payment.FormatUtil;
import com.elnerio.android.lib.payment.PreferenceStore;
import com.elnerio.android.lib.payment.ResponseUnwrapper;
import com.elnerio.android.lib.payment.TaskException;
import com.elnerio.android.lib.payment.ZoozServerClient;
import com.elnerio.android.lib.payment2.PayPalMethod;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddUserPayPalRequest extends ApiRequest {

	public AddUserPayPalRequest(final Context context) {
        super(context);

        addUserDetails();

        // A new random UUID is stored only when no GUID is present. Otherwise the GUID from an
        // earlier request in the flow is sent again.
        if (FormatUtil.isEmpty(AppConfig.getInstance().getString("TRX_GUID"))) {
            AppConfig.getInstance().putString("TRX_GUID", UUID.randomUUID().toString());
        }
        addParam("trxGUID", AppConfig.getInstance().getString("TRX_GUID"));
        addDeviceSignatures();
    }

	@Override
	protected final String getCommand() {
		return "addUserAndPayPal";
	}

	@Override
	public final Object execute() throws TaskException {
		return parseResponse();
	}

	/**
	 *
	 * @return the preapproval key, or null if the response has none
	 * @throws TaskException
	 */
	public final String parseResponse() throws TaskException {
        final JSONObject json = ZoozServerClient.getInstance().sendUnsecured(params);
		String preapprovalKey = null;
        // The selected fund source must be a PayPalMethod, or the cast fails. If it is null, the
        // first setter reached fails, and resetType is reached at the latest.
        final PayPalMethod payPal = (PayPalMethod) AppConfig.getInstance().getObject("SELECTED_FUND_SOURCE");

		try {
			final JSONObject response = ResponseUnwrapper.unwrapResponse(json);

            // get and store symmetric key
            if (!response.isNull("symmetricKey")) {
                final String symmetricKey = response.getString("symmetricKey");
                PreferenceStore.setValue(context, PreferenceStore.PREFS_NAME, "SYMMETRIC_KEY", symmetricKey);
            }

            // parse fund source id if it's necessary
            if (!response.isNull("fundSourceId")) {
                final int fundSourceId = response.getInt("fundSourceId");
                // The id is written onto the source before the key and email. If a later field
                // read fails, this change has already been made.
                payPal.setFundSourceId(fundSourceId);
            }

            // parse preapprovalKey
			if (!response.isNull("preapprovalKey")) {
				preapprovalKey = response.getString("preapprovalKey");
                payPal.setPreapprovalKey(preapprovalKey);
			}

            // parse account email
            if (!response.isNull("accountEmail")) {
                payPal.setAccountEmail(response.getString("accountEmail"));
            }

            payPal.resetType();

		} catch (JSONException e) {
			throw new TaskException(e.getMessage());
		}

		// When this is null, the fund source id and email may still have been written to the
		// source.
		return preapprovalKey;
	}
}
