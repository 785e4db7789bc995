/*
 * Runs the first handshake with the server: it sends operator country, name, price level, currency
 * and device signatures unencrypted under "initialize", then loads the reply into the shared
 * AppConfig. The reply may carry the PIN flag, point-of-sale payment options, account details,
 * system variables, saved fund sources and the symmetric key that later requests read from
 * preferences to encrypt data. The result is true only when the reply held a fundSources array,
 * and IS_FIRST_TIME is kept in step with what the reply shows.
 */
package com.elnerio.android.lib.request;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.payment.PreferenceStore;
import com.elnerio.android.lib.payment.ResponseUnwrapper;
import com.elnerio.android.lib.payment.TaskException;
import com.elnerio.android.lib.payment.ZoozServerClient;
import com.elnerio.android.lib.payment2.AttributeMap;
import com.elnerio.android.lib.payment2.BankAccountSource;
import com.elnerio.android.lib.payment2.CreditCard;
import com.elnerio.android.lib.payment2.DwollaSource;
import com.elnerio.android.lib.payment2.AccountDetails;
import com.elnerio.android.lib.payment2.FundSource;
import com.elnerio.android.lib.payment2.FundSourceStatus;
import com.elnerio.android.lib.payment2.KlarnaSource;
import com.elnerio.android.lib.payment2.PaymentOptions;
import com.elnerio.android.lib.payment2.PayPalMethod;
import com.elnerio.android.lib.payment2.QiwiMethod;
import com.elnerio.android.lib.payment2.Subscription;
import com.elnerio.android.lib.payment2.types.FundSourceType;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InitializeRequest extends ApiRequest {
    public InitializeRequest(final Context context) {
        super(context);
        params.add(new BasicNameValuePair("operatorCountry",
            AppConfig.getInstance().getValue("MOBILE_OPERATOR_COUNTRY")));
        params.add(new BasicNameValuePair("operatorName",
            AppConfig.getInstance().getValue("MOBILE_OPERATOR_NAME")));
        params.add(new BasicNameValuePair("operatorPriceLevel",
            AppConfig.getInstance().getValue("MOBILE_OPERATOR_PRICE_LEVEL")));
        params.add(new BasicNameValuePair("currencyCode",
            AppConfig.getInstance().getValue("CURRENCY_CODE")));
        addDeviceSignatures();
    }
    
    @Override
    protected final String getCommand() {
        return "initialize";
    }

    @Override
    public final Object execute() throws TaskException {
        return processInitialization();
    }
    
    
    /**
     * Each section of the reply is optional and is applied only when present and not JSON null.
     */
    private Boolean processInitialization() throws TaskException {
        
        // Set before sending, so a failed send or a JSON error leaves the device treated as
        // first-time.
        AppConfig.getInstance().setValue("IS_FIRST_TIME", true);
        
        // Sent without the secured path, which needs an encrypted app key, and the symmetric key
        // may not exist yet.
        JSONObject receivedDataObject = ZoozServerClient.getInstance().sendUnsecured(params);

        try {
            
            receivedDataObject = ResponseUnwrapper.unwrapResponse(receivedDataObject);
            
            if (!receivedDataObject.isNull("isPinCodeRequired")) {
                boolean receivedIsPinRequired = receivedDataObject.getBoolean("isPinCodeRequired");
                AppConfig.getInstance().setValue("IS_PIN_REQUIRED", receivedIsPinRequired);
            }

            if (!receivedDataObject.isNull("pointOfSales")) {
                PaymentOptions pOptions = new PaymentOptions(context);
                // The value is cast to JSONObject, so a non-object value throws ClassCastException
                // rather than a JSONException.
                pOptions.parseOptions((JSONObject) receivedDataObject.get("pointOfSales"));
                AppConfig.getInstance().setPaymentOptions(pOptions);
            }
            
            if (!receivedDataObject.isNull("account")) {
                AccountDetails aDetails = new AccountDetails();
                aDetails.parseJson((JSONObject) receivedDataObject.get("account"));
                AppConfig.getInstance().setAccountDetails(aDetails);
            }
            
            if (!receivedDataObject.isNull("systemVariables")) {
                JSONObject receivedSystemVariables = receivedDataObject.getJSONObject("systemVariables");
                AttributeMap attributes = new AttributeMap();
                attributes.parseAttributes(receivedSystemVariables);
                AppConfig.getInstance().setAttributeMap(attributes);
            }
            
            // Checks if this is the first time the user has used this client
            boolean receivedIsExistingDevice = false;
            if (!receivedDataObject.isNull("isExistingDevice")) {
                receivedIsExistingDevice = receivedDataObject.getBoolean("isExistingDevice");
            }
            // Provisional value that later steps may overwrite: with isExistingDevice absent and
            // no fundSources or symmetricKey, it stays true; either of those two sections forces
            // it to false.
            AppConfig.getInstance().setValue("IS_FIRST_TIME", receivedIsExistingDevice ? false : true);
            
            boolean result;
            
            // Try to get fund sources
            if (!receivedDataObject.isNull("fundSources")) {
                JSONArray receivedFundSources = (JSONArray) receivedDataObject.get("fundSources");
                // Sized to the reply, but skipped entries leave the list shorter than the array.
                final List<FundSource> fundSources = new ArrayList<FundSource>(receivedFundSources.length());
    
                // When no subscription is configured this is null, and the subscription filter
                // below keeps every source.
                final Subscription subscription = AppConfig.getInstance().getSubscription();
                
                // Parses the answer to FundSource objects
                for (int fundSourceIndex = 0; fundSourceIndex < receivedFundSources.length(); fundSourceIndex++) {
    
                    JSONObject fundSourceObject = receivedFundSources.getJSONObject(fundSourceIndex);
                    
                    FundSource source = null;
                    try {
                        // A missing fundSourceType key throws JSONException, which aborts the
                        // whole initialization, not just this entry.
                        FundSourceType fundSourceType = FundSourceType.valueOf(fundSourceObject.getString("fundSourceType"));
                        switch (fundSourceType) {
                            case CreditCard:
                                source = new CreditCard();
                                break;
                            case PayPal:
                                source = new PayPalMethod();
                                break;
                            case Klarna:
                                source = new KlarnaSource();
                                break;
                            case Dwolla:
                                source = new DwollaSource();
                                break;
                            case Qiwi:
                                source = new QiwiMethod();
                                break;
                            // Any other enum value, including ELV itself, lands here and the entry
                            // is dropped.
                            default:
                                // Other types are skipped
                                continue;
                        }
                    } catch(IllegalArgumentException e){
                        String subType = fundSourceObject.getString("subtype");
                        if(FundSourceType.ELV.name().equals(subType)){
                            source = new BankAccountSource();
                        }
                    }
                    if (source == null) {
                        continue;
                    }
                    // Status is set before parsing, so the parsed JSON is applied on top of it.
                    source.setStatus(FundSourceStatus.APPROVED);
                    
                    // Parses the same object already held in fundSourceObject.
                    source.parseJson(receivedFundSources.getJSONObject(fundSourceIndex));
                    
                    boolean isSubscriptionSupported = false;
                    if (!fundSourceObject.isNull("isSubscriptionSupported")) {
                        isSubscriptionSupported = fundSourceObject.getBoolean("isSubscriptionSupported");
                    }
                    
                    // With a subscription configured, a source whose isSubscriptionSupported is
                    // absent or false is dropped, since the flag defaults to false.
                    if ((subscription != null) && (!isSubscriptionSupported)) {
                        continue;
                    }
                    
                    fundSources.add(source);
                }
                
                // In kiosk mode the parsed list is discarded and REMEMBER_USER_DETAILS is left
                // unchanged, yet the device is still marked as not first-time and the result is
                // true.
                if (!AppConfig.getInstance().getFlag("KIOSK_MODE")) {
                    AppConfig.getInstance().setValue("REMEMBER_USER_DETAILS", true);
                    AppConfig.getInstance().setFundSources(fundSources);
                }

                AppConfig.getInstance().setValue("IS_FIRST_TIME", false);
                result = true;
            } else {
                result = false;
            }

            // Getting symmetric key        
            if (!receivedDataObject.isNull("symmetricKey")) {
                String symmetricKey = receivedDataObject.getString("symmetricKey");
                PreferenceStore.putString(context, PreferenceStore.PREFS_NAME, "SYMMETRIC_KEY", symmetricKey);

                AppConfig.getInstance().setValue("IS_FIRST_TIME", false);
            }
            
            return result;
        } catch (JSONException e) {
            throw new TaskException(e.getMessage());
        }
    }
}
