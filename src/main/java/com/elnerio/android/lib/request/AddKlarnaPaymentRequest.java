/*
 * Pays through Klarna in one "addKlarnaAndPay" call. The constructor takes an explicit udid and
 * collects user, amount, currency, transaction id, invoice and device data, plus the personal
 * number of the Klarna source selected in AppConfig. execute encrypts the app key with the
 * symmetric key stored in preferences, sends the params and maps payment id, token and status onto
 * a PaymentMethodInfo.
 */
package com.elnerio.android.lib.request;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.payment.CryptoUtil;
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

public final class AddKlarnaPaymentRequest extends ApiRequest {

    public AddKlarnaPaymentRequest(final Context context,
        final String udid, final double payAmount, final String currencyCode,
        final String trxGUID) {
        // Uses the base constructor that takes the caller's udid.
        super(context, udid);
        addUserDetails();
        addParam("amount", String.valueOf(payAmount));
        addParam("currencyCode", currencyCode);
        addParam("trxGUID", trxGUID);
        addInvoiceDetails();
        addDeviceSignatures();
        
        // The selected source must be a KlarnaSource: another type throws ClassCastException here,
        // and null throws NullPointerException on the next line, both during construction.
        final KlarnaSource selectedFundSource = (KlarnaSource) AppConfig.getInstance().getObject(
                "SELECTED_FUND_SOURCE");
        
        // Added straight to params, so the personal number comes last, after the device
        // signatures.
        params.add(new BasicNameValuePair("klarnaPno", selectedFundSource.getPersonalNumber()));
    }
    
    @Override
    protected final String getCommand() {
        return "addKlarnaAndPay";
    }
    
    @Override
    public final Object execute() throws TaskException {
        return parsePaymentResponse();
    }
    
    
    public final PaymentMethodInfo parsePaymentResponse() throws TaskException {
        // The key is read at send time, so a key saved by an earlier response is used.
        String symmetricKey = PreferenceStore.getString(context,
            PreferenceStore.PREFS_NAME, "SYMMETRIC_KEY");
        
        String aesAppKey = CryptoUtil.encryptAes(AppConfig.getInstance()
            .getValue("APP_KEY"), symmetricKey);
        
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
                // An unknown status name throws IllegalArgumentException, which passes by the
                // JSONException handler.
                PaymentStatus status = PaymentStatus.valueOf(receivedPaymentStatus);
                result.setType(status);
            }
            
            return result;
        } catch (JSONException e) {
            // JSON errors are turned into a TaskException carrying only their message.
            throw new TaskException(e.getMessage());
        }
    }
}
