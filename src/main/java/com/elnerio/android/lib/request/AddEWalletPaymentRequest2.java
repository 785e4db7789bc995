/*
 * Registers an e-wallet fund source and opens a payment in one unsecured request, then writes the
 * server's reply into a result object and into the fund source selected in AppConfig. The
 * constructor makes sure a transaction GUID is stored in AppConfig, creating a random UUID only
 * when the stored value is empty, so later requests in the same flow reuse one GUID. It then adds
 * amount, currency and option fields read from the same config. execute delegates to
 * parseResponse. parseResponse saves any returned symmetric key to preferences for the secured
 * requests, and builds a result specific to Qiwi or Dwolla.
 */
package com.elnerio.android.lib.request;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.payment.FormatUtil;
import com.elnerio.android.lib.payment.PreferenceStore;
import com.elnerio.android.lib.payment.ResponseUnwrapper;
import com.elnerio.android.lib.payment.TaskException;
import com.elnerio.android.lib.payment.ZoozServerClient;
import com.elnerio.android.lib.payment2.DwollaSource;
import com.elnerio.android.lib.payment2.FundSource;
import com.elnerio.android.lib.payment2.PaymentMethodInfo;
import com.elnerio.android.lib.payment2.QiwiMethod;
import com.elnerio.android.lib.payment2.types.FundSourceType;
import com.elnerio.android.lib.payment2.types.PaymentStatus;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddEWalletPaymentRequest2 extends ApiRequest {

    /**
     * Kept so parseResponse can choose which result subtype to build and which fund source class
     * to update. Its enum name is also sent as the paymentOption parameter.
     */
    private FundSourceType paymentOptionType;

    public AddEWalletPaymentRequest2(final Context context, final FundSourceType paymentOptionType) {
        super(context);

        // A GUID is generated only when none is stored, so a GUID left in AppConfig by an earlier
        // request is sent again. The value is re-read below so that both paths go through one
        // line.
        if (FormatUtil.isEmpty(AppConfig.getInstance().getString("TRX_GUID"))) {
            AppConfig.getInstance().putString("TRX_GUID", UUID.randomUUID().toString());
        }

        final String trxGUID = AppConfig.getInstance().getString("TRX_GUID");
        this.paymentOptionType = paymentOptionType;
        addParam("amount", AppConfig.getInstance().getString("PAY_AMOUNT"));
        addParam("currencyCode", AppConfig.getInstance().getString("CURRENCY_CODE"));
        addParam("trxGUID", trxGUID);
        addParam("paymentOption", paymentOptionType.name());
        addDeviceSignatures();
        addUserDetails();
        addInvoiceDetails();
    }

	@Override
	protected final String getCommand() {
		return "addEWalletAndOpenPayment";
	}

	@Override
	public final Object execute() throws TaskException {
		return parseResponse();
	}

	public final PaymentMethodInfo parseResponse() throws TaskException {
        // Sent unsecured. The symmetricKey in this reply is what later secured requests read from
        // preferences to encrypt APP_KEY.
        final JSONObject json = ZoozServerClient.getInstance().sendUnsecured(params);
		// A plain PaymentMethodInfo is kept for any paymentOptionType other than Qiwi or Dwolla.
		// In that case only the status parsed further down is set on it.
		PaymentMethodInfo result = new PaymentMethodInfo();

        // The switch resets the source's type only when it is the type matching paymentOptionType.
        final FundSource fundSource = (FundSource) AppConfig.getInstance().getObject("SELECTED_FUND_SOURCE");

		try {
			// Any JSONException thrown while reading fields in this block is rethrown as a
			// TaskException that carries only the original message.
			final JSONObject response = ResponseUnwrapper.unwrapResponse(json);

            // get and store symmetric key
            if (!response.isNull("symmetricKey")) {
                final String symmetricKey = response.getString("symmetricKey");
                PreferenceStore.setValue(context, PreferenceStore.PREFS_NAME, "SYMMETRIC_KEY", symmetricKey);
            }

            // parse response and update fund source if it's needed
            switch (paymentOptionType) {
                case Qiwi: {
                    result = new QiwiPaymentResult();

                    if (fundSource instanceof QiwiMethod) { ((QiwiMethod)fundSource).resetType(); }

                    // The Qiwi referenceId becomes the source's name. The redirect URL is stored
                    // both on the result and as the source's wallet id.
                    if (!response.isNull("referenceId")) {
                        final String referenceId = response.getString("referenceId");

                        if (null != fundSource && fundSource instanceof QiwiMethod) {
                            ((QiwiMethod) fundSource).setName(referenceId);
                        }
                    }

                    if (!response.isNull("qiwiRedirectUrl")) {
                        final String qiwiRedirectUrl = response.getString("qiwiRedirectUrl");
                        ((QiwiPaymentResult) result).setRedirectUrl(qiwiRedirectUrl);

                        if (null != fundSource && fundSource instanceof QiwiMethod) {
                            ((QiwiMethod) fundSource).setWalletId(qiwiRedirectUrl);
                        }
                    }

                    break;
                }
                case Dwolla: {
                    result = new CheckoutPaymentResult();

                    if (fundSource instanceof DwollaSource) { ((DwollaSource)fundSource).resetType(); }

                    // The checkoutId is copied to both the result and a matching DwollaSource, so
                    // the two hold the same value afterwards.
                    if (!response.isNull("checkoutId")) {
                        final String checkoutId = response.getString("checkoutId");
                        ((CheckoutPaymentResult) result).setCheckoutId(checkoutId);

                        if (null != fundSource && fundSource instanceof DwollaSource) {
                            ((DwollaSource) fundSource).setCheckoutId(checkoutId);
                        }
                    }

                    break;
                }
            }

            // parse fund source id if it's necessary
            if (!response.isNull("fundSourceId")) {
                // The fundSourceId is applied only to Dwolla or Qiwi sources. For any other
                // selected source type it is read and then discarded.
                final int fundSourceId = response.getInt("fundSourceId");

                if (null != fundSource && (fundSource instanceof DwollaSource ||
                        fundSource instanceof QiwiMethod)) {
                    fundSource.setFundSourceId(fundSourceId);
                }
            }

            // parse payment status
            if (!response.isNull("paymentStatus")) {
            	// PaymentStatus.valueOf throws IllegalArgumentException for an unknown status
            	// string. That is not a JSONException, so it escapes the catch without being
            	// converted.
            	result.setType(PaymentStatus.valueOf(response.getString("paymentStatus")));
            }

            // The type is reset again for every non-null source, whatever its class, after all its
            // fields have been set. So even a source that matched neither case ends up reset.
            if (null != fundSource) {
                fundSource.resetType();
            }

		} catch (JSONException e) {
			throw new TaskException(e.getMessage());
		}

		return result;
	}
}
