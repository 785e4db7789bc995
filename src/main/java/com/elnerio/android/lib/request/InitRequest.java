/*
 * Performs the init command, which loads server-side configuration for this device into the
 * AppConfig singleton. The constructor adds mobile operator and currency fields, and initialize
 * sends them over the secured channel. It then writes the pin requirement, payment options,
 * account details, user details, system variables and fund source list into AppConfig, each only
 * when present in the response. createFundSource turns each fund source entry into the matching
 * FundSource subclass, or null when the type is not handled. The result is true only when the
 * response carried fundSources.
 */
package com.elnerio.android.lib.request;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.payment.CryptoUtil;
import com.elnerio.android.lib.payment.PreferenceStore;
import com.elnerio.android.lib.payment.ResponseUnwrapper;
import com.elnerio.android.lib.payment.TaskException;
import com.elnerio.android.lib.payment.ZoozServerClient;
import com.elnerio.android.lib.payment2.AccountDetails;
import com.elnerio.android.lib.payment2.AttributeMap;
import com.elnerio.android.lib.payment2.BankAccountSource;
import com.elnerio.android.lib.payment2.CreditCard;
import com.elnerio.android.lib.payment2.DwollaSource;
import com.elnerio.android.lib.payment2.FundSource;
import com.elnerio.android.lib.payment2.FundSourceStatus;
import com.elnerio.android.lib.payment2.KlarnaSource;
import com.elnerio.android.lib.payment2.PayPalMethod;
import com.elnerio.android.lib.payment2.PaymentOptions;
import com.elnerio.android.lib.payment2.QiwiMethod;
import com.elnerio.android.lib.payment2.Subscription;
import com.elnerio.android.lib.payment2.UserDetails;
import com.elnerio.android.lib.payment2.types.FundSourceType;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InitRequest extends ApiRequest {

    public InitRequest(Context context) {
        super(context);

        // add mobile operator info params

        params.add(new BasicNameValuePair("operatorCountry", AppConfig.getInstance().getString("MOBILE_OPERATOR_COUNTRY")));
        // These pairs are added with params.add rather than addParam, so they are sent even when
        // the configured value is null or empty, and the same holds for currencyCode.
        params.add(new BasicNameValuePair("operatorName", AppConfig.getInstance().getString("MOBILE_OPERATOR_NAME")));
        params.add(new BasicNameValuePair("operatorPriceLevel", AppConfig.getInstance().getString("MOBILE_OPERATOR_PRICE_LEVEL")));

        params.add(new BasicNameValuePair("currencyCode", AppConfig.getInstance().getString("CURRENCY_CODE")));

    }

    @Override
    protected final String getCommand() {
        return "init";
    }

    @Override
    public final Object execute() throws TaskException {
        return initialize();
    }

    private Boolean initialize() throws TaskException {

        String symmetricKey = PreferenceStore.getPreference(context, PreferenceStore.PREFERENCE_FILE, "SYMMETRIC_KEY");
        String encSymmetricKey = CryptoUtil.encryptAes(AppConfig.getInstance().getString("APP_KEY"), symmetricKey);

        boolean goodResult = false;

        // IS_FIRST_TIME is cleared before the send, so it is false even if the request then
        // throws.
        AppConfig.getInstance().putValue("IS_FIRST_TIME", false);

        JSONObject response = ZoozServerClient.getInstance().sendSecured(params, encSymmetricKey, udid);
        try {

            JSONObject jsonObject = ResponseUnwrapper.unwrapResponse(response);

            // Each block below runs only when its key is present and non-null, so a partial
            // response leaves the other AppConfig entries untouched.
            if (!jsonObject.isNull("isPinCodeRequired")) {
                boolean isPinRequired = jsonObject.getBoolean("isPinCodeRequired");
                AppConfig.getInstance().putValue("IS_PIN_REQUIRED", isPinRequired);
            }

            if (!jsonObject.isNull("pointOfSales")) {
                PaymentOptions paymentOptions = new PaymentOptions(context);
                paymentOptions.parseOptions((JSONObject) jsonObject.get("pointOfSales"));
                AppConfig.getInstance().setPaymentOptions(paymentOptions);
            }

            if (!jsonObject.isNull("account")) {
                AccountDetails accountDetails = new AccountDetails();
                accountDetails.parseJson((JSONObject) jsonObject.get("account"));
                AppConfig.getInstance().setAccountDetails(accountDetails);
            }

            if (!jsonObject.isNull("userDetails")) {
                JSONObject userDetailsJson = jsonObject.getJSONObject("userDetails");
                // An existing UserDetails in AppConfig is parsed into rather than replaced; a new
                // one is created only when none is set.
                UserDetails userDetails = AppConfig.getInstance().getUserDetails();
                if (userDetails == null) {
                    userDetails = new UserDetails(context);
                }
                userDetails.parseJson(userDetailsJson);
                AppConfig.getInstance().setUserDetails(userDetails);
            }

            if (!jsonObject.isNull("systemVariables")) {
                JSONObject systemVariablesJson = jsonObject.getJSONObject("systemVariables");
                AttributeMap attributeMap = new AttributeMap();
                attributeMap.parseAttributes(systemVariablesJson);
                AppConfig.getInstance().setAttributeMap(attributeMap);
            }

            // fund sources
            if (!jsonObject.isNull("fundSources")) {
                AppConfig.getInstance().putValue("IS_FIRST_TIME", false);

                // add fundSources to appConfig
                JSONArray fundSourcesArray = (JSONArray) jsonObject.get("fundSources");
                List fundSourcesList = new ArrayList(fundSourcesArray.length());

                // Read once before the loop; when a subscription is set, it limits which fund
                // sources are kept.
                Subscription subscription = AppConfig.getInstance().getSubscription();

                // unwrap fundSources json array and place it in appConfig
                for (int i = 0; i < fundSourcesArray.length(); i++) {

                    JSONObject obj = fundSourcesArray.getJSONObject(i);

                    // createFundSource returns null for unhandled types, and those entries are
                    // skipped without error.
                    FundSource fundSource = createFundSource(obj);
                    if (fundSource != null) {
                        // Every kept source is set to APPROVED before its own JSON is parsed into
                        // it.
                        fundSource.setStatus(FundSourceStatus.APPROVED);
                        fundSource.parseJson(fundSourcesArray.getJSONObject(i));
                        // A missing or null isSubscriptionSupported counts as false.
                        boolean isSubscriptionSupported = (!obj.isNull("isSubscriptionSupported"))
                                ? obj.getBoolean("isSubscriptionSupported") : false;

                        // Without a subscription all handled sources are kept. With one, only
                        // flagged sources are kept, e.g. three sources of which one has
                        // isSubscriptionSupported true yield a list of one.
                        if (subscription == null || isSubscriptionSupported) {
                            fundSourcesList.add(fundSource);
                        }
                    }
                }

                // In kiosk mode the parsed list is discarded and REMEMBER_USER_DETAILS is left as
                // it was, yet the method still returns true.
                if (!AppConfig.getInstance().isEnabled("KIOSK_MODE")) {
                    // put fund sources into app config
                    AppConfig.getInstance().putValue("REMEMBER_USER_DETAILS", true);
                    AppConfig.getInstance().setFundSources(fundSourcesList);
                }

                // True even when the array is empty, since only the presence of fundSources is
                // checked.
                goodResult = true;
            }

        } catch (JSONException e) {
            throw new TaskException(e.getMessage());
        }

        return goodResult;

    }

    // returns null for fund source types that are not supported
    private FundSource createFundSource(JSONObject sourceJson) throws JSONException {

        FundSource fundSource = null;
        FundSourceType type = null;

        try {
            // A missing fundSourceType throws JSONException out to initialize; a value that is not
            // a FundSourceType constant throws IllegalArgumentException, handled below.
            type = FundSourceType.valueOf(sourceJson.getString("fundSourceType"));

            switch (type) {
                case CreditCard:
                    fundSource = new CreditCard();
                    break;
                case PayPal:
                    fundSource = new PayPalMethod();
                    break;
                case Klarna:
                    fundSource = new KlarnaSource();
                    break;
                case Qiwi:
                    fundSource = new QiwiMethod();
                    break;
                case Dwolla:
                    fundSource = new DwollaSource();
                    break;
                // Enum types without a case here return null, including ELV when it arrives as the
                // type itself.
                default:
                    break;
            }
        } catch (IllegalArgumentException e) {
            // subtype is consulted only for unknown types, and a missing subtype throws
            // JSONException, which initialize turns into TaskException. A subtype equal to ELV
            // yields a BankAccountSource; anything else yields null.
            String subType = sourceJson.getString("subtype");
            if (FundSourceType.ELV.name().equals(subType)) {
                fundSource = new BankAccountSource();
            }
        }
        return fundSource;
    }
}
