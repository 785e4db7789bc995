/*
 * Parses a point-of-sale options response into what a payment screen needs: ids and app name,
 * IconItem entries, accepted FundSourceType values, card types for unrecognised method names, and
 * the POS logo. Parsing also writes to the AppConfig singleton: it marks PayPal as accepted,
 * registers a carrier billing fund source and may override the amount and currency. The lists are
 * created once in the constructor and parsing only appends to them, so a second parseOptions call
 * on the same instance adds duplicate entries.
 */
package com.elnerio.android.lib.payment2;

import android.content.Context;
import android.graphics.Bitmap;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.payment.FormatUtil;
import com.elnerio.android.lib.payment.ImageCache;
import com.elnerio.android.lib.payment.ResourceUtil;
import com.elnerio.android.lib.payment.ResponseUnwrapper;
import com.elnerio.android.lib.payment.TaskException;
import com.elnerio.android.lib.payment2.types.FundSourceType;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentOptions {
    private List                selectedMethods;
    private int                 posId;
    private Bitmap              posLogo;
    private String              appName;
    private int                 programId;
    private String              posFundTarget;
    private ArrayList           paymentItems;
    private String              klarnaEid;
    private String              klarnaCountry;
    private List                paymentTypes;
    /**
     * Used only to load the POS logo through ImageCache.
     */
    private Context             context;
    private long                logoTimestamp;

    public PaymentOptions(Context context) {
        this.context = context;
        paymentItems = new ArrayList();
        selectedMethods = new ArrayList();
        paymentTypes = new ArrayList();
    }

    public final int getPosId() {
        return posId;
    }

    public final void parseOptions(JSONObject response) throws TaskException {
        AppConfig config = AppConfig.getInstance();
        String mobileOperatorName = config.getString("MOBILE_OPERATOR_NAME");
        try {
            JSONObject unwrappedResponse = ResponseUnwrapper.unwrapResponse(response);
            if (!unwrappedResponse.isNull("programId")) {
                programId = unwrappedResponse.getInt("programId");
            }
            if (!unwrappedResponse.isNull("posId")) {
                posId = unwrappedResponse.getInt("posId");
            }
            if (!unwrappedResponse.isNull("appName")) {
                appName = unwrappedResponse.getString("appName");
            }
            // Unlike the neighbouring fields, the two Klarna values are read from the outer
            // response, not the unwrapped one.
            if (!response.isNull("klarnaEid")) {
                klarnaEid = response.getString("klarnaEid");
            }
            if (!response.isNull("klarnaCountry")) {
                klarnaCountry = response.getString("klarnaCountry");
            }
            // posFundTarget has to be parsed before acceptablePOSFundTypes, because the credit
            // card entry below depends on it.
            if (!unwrappedResponse.isNull("posFundTarget")) {
                posFundTarget = unwrappedResponse.getString("posFundTarget");
            }
            if (!unwrappedResponse.isNull("acceptablePOSFundTypes")) {
                String acceptablePOSFundTypes = unwrappedResponse.getString("acceptablePOSFundTypes");
                // Whenever a fund target exists, the add-credit-card item goes in first, whether
                // or not a subscription is set.
                if (posFundTarget != null) {
                    paymentTypes.add(FundSourceType.CreditCard);
                    paymentItems.add(new IconItem(R.drawable.creditcard_logo,
                                                  ResourceUtil.getString(R.string.add_credit_card), 2));
                }
                // Example with a fund target, no subscription and the list "PayPal,Klarna,VISA".
                // paymentTypes becomes CreditCard, PayPal, Klarna. paymentItems becomes Klarna,
                // credit card, PayPal, because Klarna is inserted at index 0. selectedMethods
                // receives parseType("VISA"). Tokens are matched exactly, so a token with a
                // leading space goes to the card branch.
                StringTokenizer tokenizer = new StringTokenizer(acceptablePOSFundTypes, ",");
                FundSourceType type = null;
                IconItem iconItem = null;
                Subscription subscription = config.getSubscription();
                while (tokenizer.hasMoreTokens()) {
                    String methodName = tokenizer.nextToken();
                    // Reset for each token, so a name that builds no item (Klarna or a card type)
                    // adds nothing at the end of the loop.
                    iconItem = null;
                    if (methodName.equals("PayPal")) {
                        type = FundSourceType.PayPal;
                        paymentTypes.add(FundSourceType.PayPal);
                        iconItem = new IconItem(R.drawable.paypal, methodName, 0);
                        // This is a side effect on the shared AppConfig, not on this object.
                        config.put("IS_PAYPAL_ACCEPTED", true);
                    } else if (methodName.equals("Qiwi")) {
                        type = FundSourceType.Qiwi;
                        if (Locale.getDefault().getLanguage().equals("ru")) {
                            iconItem =
                                    new IconItem(R.drawable.qiwi_logo_ru, ResourceUtil.getString(R.string.qiwi_wallet),
                                                 12);
                        } else {
                            iconItem =
                                    new IconItem(R.drawable.qiwi_logo_en, ResourceUtil.getString(R.string.qiwi_wallet),
                                                 12);
                        }
                        paymentTypes.add(FundSourceType.Qiwi);
                    } else if (methodName.equals("Klarna")) {
                        type = FundSourceType.Klarna;
                        paymentTypes.add(FundSourceType.Klarna);
                        // Klarna's item bypasses the supportsSubscription check below. It is added
                        // only when there is no subscription, and always at the front of the list.
                        if (subscription == null) {
                            paymentItems.add(0,
                                             new IconItem(R.drawable.klarna_logo,
                                                          ResourceUtil.getString(R.string.klarna_product_name), 10));
                        }
                    } else if (methodName.equals("Dwolla")) {
                        type = FundSourceType.Dwolla;
                        paymentTypes.add(FundSourceType.Dwolla);
                        iconItem = new IconItem(R.drawable.dwolla_logo, "Dwolla", 17);
                    } else if (methodName.equals("ELV")) {
                        type = FundSourceType.ELV;
                        paymentTypes.add(FundSourceType.ELV);
                        iconItem = new IconItem(R.drawable.logo_elv, "ELV", 16);
                    } else {
                        // Here iconItem stays null, so the type set on this branch is never read
                        // by the check below.
                        type = FundSourceType.CreditCard;
                        selectedMethods.add(parseType(methodName));
                    }
                    // Without a subscription every built item is added. With one, only types whose
                    // supportsSubscription returns true are added.
                    if (iconItem != null && (subscription == null || type.supportsSubscription())) {
                        paymentItems.add(iconItem);
                    }
                }
            }

            // Carrier billing needs both the response entry and a non-empty MOBILE_OPERATOR_NAME.
            // The source is stored as approved in AppConfig, not in this object.
            if (!unwrappedResponse.isNull("carrierBilling") && !FormatUtil.isEmpty(mobileOperatorName)) {
                CarrierBillingSource billingSource = new CarrierBillingSource();
                billingSource.parseJson((JSONObject)unwrappedResponse.get("carrierBilling"));
                billingSource.setStatus(FundSourceStatus.APPROVED);
                config.addFundSource(billingSource);

                if (config.getBoolean("SET_PRICE_BY_CARRIER_BILLING")) {
                    // The amount is formatted to text and then parsed back with the default
                    // locale's NumberFormat. If the parse fails, 0 is stored as PAY_AMOUNT.
                    String text = FormatUtil.formatAmount(billingSource.getAmount());
                    double amount = 0;
                    try {
                        amount = NumberFormat.getInstance(Locale.getDefault()).parse(text).doubleValue();
                    } catch (ParseException e) {
                    }
                    config.put("PAY_AMOUNT", amount);
                    config.put("CURRENCY_CODE", billingSource.getCurrency());
                }
                // The item is labelled with the operator name. Its third argument is 7 when
                // IS_PIN_REQUIRED is set and 1 otherwise.
                paymentItems.add(new IconItem(R.drawable.sms, mobileOperatorName,
                                              config.getBoolean("IS_PIN_REQUIRED") ? 7 : 1));
            }
            if (!unwrappedResponse.isNull("logoTimestamp")) {
                logoTimestamp = unwrappedResponse.getLong("logoTimestamp");
            }
            // Runs even when posId or logoTimestamp were absent; the values from field defaults or
            // an earlier parse then go into the timestamp and the query string.
            posLogo =
                    ImageCache.loadImage(context, "posSmallLogo", logoTimestamp,
                                         "?cmd=getPosSmallLogo&context=POS&posId=" + posId);
        } catch (JSONException exception) {
            throw new TaskException(exception.getMessage());
        }
    }

    public final String getAppName() {
        return appName;
    }

    public final List getSelectedMethods() {
        return selectedMethods;
    }

    public final String getPosFundTarget() {
        return posFundTarget;
    }

    public final Bitmap getPosLogo() {
        return posLogo;
    }

    /**
     * Maps a method name to the CardType constant with exactly that name. valueOf throws for any
     * other name, and the result is then null.
     */
    private static CardType parseType(String type) {
        CardType cardType = null;
        try {
            cardType = CardType.valueOf(type);
        } catch (Exception exception) {
            // Do nothing...
        }
        return cardType;
    }

    public final ArrayList getPaymentItems() {
        return paymentItems;
    }

    public final String getKlarnaEid() {
        return klarnaEid;
    }

    public final String getKlarnaCountry() {
        return klarnaCountry;
    }

    public final List getPaymentTypes() {
        return paymentTypes;
    }
}
