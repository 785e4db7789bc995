/*
 * Submits a payment with the doPay command and turns the response into a PaymentMethodInfo
 * specialised by fund source type. The constructor sends user, amount, currency, transaction,
 * hashed pin, fund source id and invoice fields. pay sends them over the secured channel and reads
 * the fund source stored in AppConfig under SELECTED_FUND_SOURCE. For Qiwi and Dwolla it returns a
 * subclass carrying the redirect URL or checkout id and copies those values onto the selected
 * source; other types get a plain PaymentMethodInfo.
 */
package com.elnerio.android.lib.request;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.payment.CryptoUtil;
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

import org.json.JSONException;
import org.json.JSONObject;

public final class PayRequest extends ApiRequest {

    /**
     * Only used to pick the result type in pay; it is not sent as a parameter.
     */
    private FundSourceType fundSourceType;

    public PayRequest(Context context, String pinCode, double amount, String currency, int fundSourceId, String transactionGuid, FundSourceType fsType) {
        super(context);

        addUserDetails();

        this.fundSourceType = fsType;
        addParam("amount", String.valueOf(amount));
        addParam("currencyCode", currency);
        addParam("trxGUID", transactionGuid);

        String encryptedPinCode = CryptoUtil.hashSha1(pinCode);
        addParam("pinCode", encryptedPinCode);

        addParam("fundSourceId", String.valueOf(fundSourceId));

        addInvoiceDetails();
    }

    @Override
    protected final String getCommand() {
        return "doPay";
    }

    @Override
    public final Object execute() throws TaskException {
        return pay();
    }

    public final PaymentMethodInfo pay() throws TaskException {

        String symmetricKey = PreferenceStore.getPreference(context, PreferenceStore.PREFERENCE_FILE, "SYMMETRIC_KEY");
        String encSymmetricKey = CryptoUtil.encryptAes(AppConfig.getInstance().getString("APP_KEY"), symmetricKey);

        JSONObject response = ZoozServerClient.getInstance().sendSecured(params, encSymmetricKey, udid);

        PaymentMethodInfo paymentMethodInfo = new PaymentMethodInfo();
        // This can be null or another FundSource subclass, so each branch checks with instanceof
        // before casting.
        FundSource fundSource = (FundSource) AppConfig.getInstance().getValue("SELECTED_FUND_SOURCE");

        try {
            JSONObject jsonObject = ResponseUnwrapper.unwrapResponse(response);

            // fundSourceType must be non-null, since switching on a null enum throws
            // NullPointerException; types other than Qiwi and Dwolla keep the plain object created
            // above.
            switch (fundSourceType) {
                case Qiwi:
                    paymentMethodInfo = new QiwiPaymentResult();
                    if (fundSource instanceof QiwiMethod) {
                        ((QiwiMethod) fundSource).resetType();
                    }

                    if (!jsonObject.isNull("referenceId")) {
                        // The response referenceId becomes the selected Qiwi source's name.
                        String walletId = jsonObject.getString("referenceId");
                        if (fundSource != null && fundSource instanceof QiwiMethod) {
                            ((QiwiMethod) fundSource).setName(walletId);
                        }
                    }

                    if (!jsonObject.isNull("qiwiRedirectUrl")) {
                        // The same URL goes to the result's redirectUrl and to the source's
                        // walletId.
                        String redirectUrl = jsonObject.getString("qiwiRedirectUrl");
                        ((QiwiPaymentResult) paymentMethodInfo).setRedirectUrl(redirectUrl);
                        if (fundSource != null && fundSource instanceof QiwiMethod) {
                            ((QiwiMethod) fundSource).setWalletId(redirectUrl);
                        }
                    }
                    break;
                case Dwolla:
                    paymentMethodInfo = new CheckoutPaymentResult();
                    if (fundSource instanceof DwollaSource) {
                        ((DwollaSource) fundSource).resetType();
                    }

                    // checkoutId is copied both onto the result and onto the selected
                    // DwollaSource.
                    if (!jsonObject.isNull("checkoutId")) {
                        String checkoutId = jsonObject.getString("checkoutId");
                        ((CheckoutPaymentResult) paymentMethodInfo).setCheckoutId(checkoutId);
                        if (fundSource != null && fundSource instanceof DwollaSource) {
                            ((DwollaSource) fundSource).setCheckoutId(checkoutId);
                        }
                    }
                    break;

            }

            // These fields apply to whichever result object the switch chose, so Qiwi and Dwolla
            // results also carry id, token and status.
            if (!jsonObject.isNull("paymentId")) {
                paymentMethodInfo.setName(jsonObject.getString("paymentId"));
            }

            if (!jsonObject.isNull("paymentToken")) {
                paymentMethodInfo.setDescription(jsonObject.getString("paymentToken"));
            }

            if (!jsonObject.isNull("paymentStatus")) {
                paymentMethodInfo.setType(PaymentStatus.valueOf(jsonObject.getString("paymentStatus")));
            }

            // resetType runs again for any selected source, so Qiwi and Dwolla sources get it both
            // before and after their fields are updated.
            if (fundSource != null) {
                fundSource.resetType();
            }

            return paymentMethodInfo;

        } catch (JSONException e) {
            throw new TaskException(e.getMessage());
        }
    }

}
