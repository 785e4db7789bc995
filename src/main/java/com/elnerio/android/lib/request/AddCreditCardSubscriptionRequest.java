/*
 * Registers a stored credit card and opens a recurring subscription in one
 * "addCreditCardAndSubscription" call, then copies the server's answer back into the shared
 * subscription in AppConfig. The constructor fills the inherited params with card fields and the
 * card token AES-encrypted under the stored symmetric key. It also adds user details, amount,
 * currency, transaction id, the subscription's period and recurrence, device signatures and
 * invoice data. execute sends the params with the app key encrypted under that same key, and a
 * symmetric key returned by the server replaces the stored one for later requests.
 */
package com.elnerio.android.lib.request;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.payment.CryptoUtil;
import com.elnerio.android.lib.payment.PreferenceStore;
import com.elnerio.android.lib.payment.ResponseUnwrapper;
import com.elnerio.android.lib.payment.TaskException;
import com.elnerio.android.lib.payment.ZoozServerClient;
import com.elnerio.android.lib.payment2.PaymentMethodInfo;
import com.elnerio.android.lib.payment2.StoredCreditCard;
import com.elnerio.android.lib.payment2.Subscription;
import com.elnerio.android.lib.payment2.UserDetails;
import com.elnerio.android.lib.payment2.types.SubscriptionStatus;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddCreditCardSubscriptionRequest extends ApiRequest {

    /**
     * Read from preferences once in the constructor and kept, so the response step encrypts the
     * app key with the same key that encrypted the card token, even if the stored key changes
     * before execute runs.
     */
    private String symmetricKey;
    /**
     * Writes the card's valid date as a two-digit month, a dash and a two-digit year; each request
     * gets its own instance because SimpleDateFormat holds mutable state.
     */
    protected final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-yy");

    public AddCreditCardSubscriptionRequest(
        final Context context, final double total, final String currencyCode, final String trxGUID, final StoredCreditCard card)
        throws TaskException {
        super(context);
        
        symmetricKey = PreferenceStore.getString(context, PreferenceStore.PREFS_NAME,
            "SYMMETRIC_KEY");
        
        addParam("cvvNumber", card.getMaskedNumber());
        addParam("expirationDate", dateFormat.format(card.getValidDate()));
        addParam("cardHolderName", card.getHolderName());
        String encryptedCardNumber = CryptoUtil.encryptAes(card.getToken(),
            symmetricKey);
        addParam("cardNumber", encryptedCardNumber);
        
        // The shared user details are updated from the card and written back before addUserDetails
        // is called, so any user data that call reads from AppConfig already carries these
        // attributes.
        UserDetails userDetails = AppConfig.getInstance().getUserDetails();
        addParam("userIdNumber", card.getExpiryMonth());
        userDetails.putAttribute("addressZip", card.getExpiryYear());
        userDetails.putAttribute("email", card.getBrand());
        AppConfig.getInstance().setUserDetails(userDetails);
        
        addUserDetails();
        
        addParam("pinCode", CryptoUtil.hashSha1(null));
        addParam("amount", String.valueOf(total));
        addParam("currencyCode", currencyCode);
        addParam("trxGUID", trxGUID);
        
        // A subscription must already be set in AppConfig; if it is null, the getPeriodNumber call
        // throws NullPointerException and the request is never built.
        final Subscription subscription = AppConfig.getInstance().getSubscription();
        addParam("periodNumber", String.valueOf(subscription.getPeriodNumber()));
        addParam("periodUnit", String.valueOf(subscription.getPeriodUnit()));
        addParam("recurring", String.valueOf(subscription.getRecurrence()));
        
        addDeviceSignatures();
        
        addInvoiceDetails();
    }
    
    @Override
    protected final String getCommand() {
        return "addCreditCardAndSubscription";
    }
    
    @Override
    public final Object execute() throws TaskException {
        return parseSubscriptionResponse();
    }    
    
    public final PaymentMethodInfo parseSubscriptionResponse() throws TaskException {
        // Both the app key and the udid held by the base class go to sendSecured along with the
        // collected params.
        String aesAppKey = CryptoUtil.encryptAes(AppConfig.getInstance().getValue("APP_KEY"), symmetricKey);
        
        JSONObject receivedDataObject = ZoozServerClient.getInstance().sendSecured(params, aesAppKey, udid);
        
        try {
            // Every field below is optional and is applied only when it is present and not JSON
            // null; absent fields leave the subscription as it was.
            receivedDataObject = ResponseUnwrapper.unwrapResponse(receivedDataObject);
            
            // Only the stored preference is replaced; this instance's symmetricKey field keeps the
            // old value.
            if (!receivedDataObject.isNull("symmetricKey")) {
                String receivedSymmetricKey = receivedDataObject.getString("symmetricKey");
                PreferenceStore.putString(context, PreferenceStore.PREFS_NAME,
                    "SYMMETRIC_KEY", receivedSymmetricKey);
            }
            
            final Subscription subscription = AppConfig.getInstance().getSubscription();
            
            if (!receivedDataObject.isNull("subscriptionID")) {
                String receivedSubscriptionId = receivedDataObject.getString("subscriptionID");
                subscription.setSubscriptionId(receivedSubscriptionId);
            }
            
            if (!receivedDataObject.isNull("subscriptionDisplayID")) {
                // getInt throws JSONException when the value cannot be read as an int, and that
                // ends up as a TaskException below.
                int receivedSubDisplayId = receivedDataObject.getInt("subscriptionDisplayID");
                subscription.setSubscriptionDisplayId(receivedSubDisplayId);
            }
            
            if (!receivedDataObject.isNull("subscriptionStatus")) {
                String receivedSubStatus = receivedDataObject.getString("subscriptionStatus");
                // valueOf throws IllegalArgumentException for a status name outside the enum; the
                // JSONException handler does not catch it, and the subscription is then not
                // written back.
                SubscriptionStatus status = SubscriptionStatus.valueOf(receivedSubStatus);
                subscription.setSubscriptionStatus(status);
            }
            
            // The subscription is written back even when no field was present; callers read the
            // outcome from AppConfig, and the method returns null.
            AppConfig.getInstance().setSubscription(subscription);
            
            return null;
        } catch (JSONException e) {
            // Only the message of the JSON error is kept in the TaskException.
            throw new TaskException(e.getMessage());
        }
    }
}
