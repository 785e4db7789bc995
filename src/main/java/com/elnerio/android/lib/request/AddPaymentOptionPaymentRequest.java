/*
 * Adds a payment option and pays in one "addPaymentOptionAndPay" call. For a StoredCreditCard the
 * constructor adds card fields with the token AES-encrypted under the stored symmetric key. For a
 * BankAccountSource it adds bank account fields, and for any other source only the common fields.
 * It then adds user details, amount, currency, transaction id, device signatures and invoice data.
 * execute encrypts the app key with the same key read at construction and maps payment id, token
 * and status into a PaymentMethodInfo.
 */
package com.elnerio.android.lib.request;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.payment.CryptoUtil;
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

public final class AddPaymentOptionPaymentRequest extends ApiRequest {

    /**
     * Read once in the constructor, so the card token and the app key are encrypted with the same
     * key.
     */
    private String symmetricKey;
    /**
     * Formats the card's valid date as two-digit month, dash, two-digit year; SimpleDateFormat
     * holds mutable state, so each instance has its own.
     */
    protected final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-yy");

    public AddPaymentOptionPaymentRequest(
        final Context context, final FundSource fundSource, final double total, final String currencyCode, final String trxGUID)
        throws TaskException {
        super(context);
        
        symmetricKey = PreferenceStore.getString(context, PreferenceStore.PREFS_NAME,
            "SYMMETRIC_KEY");
        
        // Only card and bank account sources add source-specific params; a source of any other
        // type, or null, skips both branches.
        if (fundSource instanceof StoredCreditCard) {
            final StoredCreditCard card = (StoredCreditCard) fundSource;
            addParam("cvvNumber", card.getMaskedNumber());
            addParam("expirationDate", dateFormat.format(card.getValidDate()));
            addParam("cardHolderName", card.getHolderName());

            String encryptedCardNumber = CryptoUtil.encryptAes(card.getToken(), symmetricKey);
            addParam("cardNumber", encryptedCardNumber);
            
            // The shared user details are updated and written back before addUserDetails runs, so
            // any user data that call reads from AppConfig includes these attributes.
            UserDetails userDetails = AppConfig.getInstance().getUserDetails();
            addParam("userIdNumber", card.getExpiryMonth());
            userDetails.putAttribute("addressZip", card.getExpiryYear());
            userDetails.putAttribute("email", card.getBrand());
            AppConfig.getInstance().setUserDetails(userDetails);
        } else if (fundSource instanceof BankAccountSource) {
          final BankAccountSource bank = (BankAccountSource) fundSource;
          addParam("bankAccountHolder", bank.getAccountHolder());
          addParam("bankAccountNumber", bank.getAccountNumber());
          addParam("bankCountry", bank.getBankCountry());
          addParam("bankNumber", bank.getBankNumber());
          // The bank's label is sent as paymentOption, and the name of its fund source type enum
          // constant as bankType.
          addParam("paymentOption", bank.getLabel());
          addParam("bankType", bank.getFundSourceType().name());
        }
        // Sent for every source type, after any source-specific params.
        addUserDetails();
        addParam("pinCode", CryptoUtil.hashSha1(null));
        addParam("amount", String.valueOf(total));
        addParam("currencyCode", currencyCode);
        addParam("trxGUID", trxGUID);
        addDeviceSignatures();
        addInvoiceDetails();
    }
    
    @Override
    protected final String getCommand() {
        return "addPaymentOptionAndPay";
    }
    
    @Override
    public final Object execute() throws TaskException {
        return parsePaymentResponse();
    }
    
    public final PaymentMethodInfo parsePaymentResponse() throws TaskException {
        String aesAppKey = CryptoUtil.encryptAes(AppConfig.getInstance().getValue("APP_KEY"),
            symmetricKey);
        
        JSONObject receivedDataObject = ZoozServerClient.getInstance().sendSecured(
            params, aesAppKey, udid);
        
        // Fields missing from the reply leave this result's defaults; paymentId becomes its name,
        // paymentToken its description and paymentStatus its type.
        PaymentMethodInfo result = new PaymentMethodInfo();
        try {
            receivedDataObject = ResponseUnwrapper.unwrapResponse(receivedDataObject);
            
            if (!receivedDataObject.isNull("paymentId")) {
                String receivedPaymentId = receivedDataObject
                        .getString("paymentId");
                result.setName(receivedPaymentId);
            }
            
            if (!receivedDataObject.isNull("paymentToken")) {
                String receivedPaymentToken = receivedDataObject
                        .getString("paymentToken");
                result.setDescription(receivedPaymentToken);
            }
            
            if (!receivedDataObject.isNull("paymentStatus")) {
                String receivedPaymentStatus = receivedDataObject
                        .getString("paymentStatus");
                // A status name outside the enum throws IllegalArgumentException, which the
                // JSONException handler does not catch.
                PaymentStatus status = PaymentStatus.valueOf(receivedPaymentStatus);
                result.setType(status);
            }
            
            return result;
        } catch (JSONException e) {
            throw new TaskException(e.getMessage());
        }
    }
}
