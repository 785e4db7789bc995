/*
 * Opens a payment through an e-wallet, Qiwi or Dwolla, with "addEWalletAndOpenPayment" and turns
 * the reply into a payment result, updating the fund source selected in AppConfig along the way.
 * The constructor fixes a transaction GUID in AppConfig. It then collects amount, currency, that
 * GUID, the wallet type and the device, user and invoice data. execute reads the symmetric key
 * stored in preferences, encrypts the app key with it and sends the params. It then builds a
 * QiwiPaymentResult, a CheckoutPaymentResult or a plain PaymentMethodInfo according to the wallet
 * type given at construction.
 */
package com.elnerio.android.lib.request;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.payment.CryptoUtil;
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

public final class AddEWalletPaymentRequest extends ApiRequest {

    /**
     * Set once in the constructor; it fills the paymentOption param and also picks which result
     * class the response parsing builds.
     */
    private FundSourceType paymentOptionType;
    
    public AddEWalletPaymentRequest(final Context context, final FundSourceType paymentOptionType) {
        super(context);
        
        // A new GUID is created only when none is stored, so repeated requests reuse the same
        // transaction id until TRX_GUID is cleared elsewhere.
        if (FormatUtil.isEmpty(AppConfig.getInstance().getValue("TRX_GUID"))) {
            AppConfig.getInstance().setValue("TRX_GUID", UUID.randomUUID().toString());
        }
        final String trxGUID = AppConfig.getInstance().getValue("TRX_GUID");

        this.paymentOptionType = paymentOptionType;
        
        // Amount and currency come from the shared config rather than from constructor arguments.
        addParam("amount", AppConfig.getInstance().getString("PAY_AMOUNT"));
        addParam("currencyCode", AppConfig.getInstance().getValue("CURRENCY_CODE"));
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
        return parsePaymentResponse();
    }
    
    public final PaymentMethodInfo parsePaymentResponse() throws TaskException {
        // The key is read when the request is sent, so a key saved by an earlier response takes
        // effect here.
        String symmetricKey = PreferenceStore.getString(context,
            PreferenceStore.PREFS_NAME, "SYMMETRIC_KEY");
        
        String aesAppKey = CryptoUtil.encryptAes(AppConfig.getInstance()
            .getValue("APP_KEY"), symmetricKey);
        
        JSONObject receivedDataObject = ZoozServerClient.getInstance().sendSecured(
            params, aesAppKey, udid);
        // The default result, kept for wallet types that have no case in the switch; the Qiwi and
        // Dwolla cases replace it with their subclass.
        PaymentMethodInfo result = new PaymentMethodInfo();
        // The selected source may be null or of another kind; each Qiwi- or Dwolla-specific update
        // below checks its type first.
        FundSource fundSource = (FundSource) AppConfig.getInstance().getObject(
            "SELECTED_FUND_SOURCE");
        
        try {
            receivedDataObject = ResponseUnwrapper.unwrapResponse(receivedDataObject);
            switch(paymentOptionType){
                case Qiwi:
                  result = new QiwiPaymentResult();
                  // instanceof is false for null, so a missing selection skips the reset without a
                  // NullPointerException.
                  if(fundSource instanceof QiwiMethod){ ((QiwiMethod)fundSource).resetType(); }
                  // When present, the reference becomes the Qiwi source's name, and the redirect
                  // URL below goes to the result and also to the source's wallet id.
                  if (!receivedDataObject.isNull("referenceId")) {
                      String reference = receivedDataObject.getString("referenceId");
                      if(fundSource != null && fundSource instanceof QiwiMethod){
                          ((QiwiMethod)fundSource).setName(reference);
                      }
                  }

                  if (!receivedDataObject.isNull("qiwiRedirectUrl")) {
                      String url = receivedDataObject.getString("qiwiRedirectUrl");
                      ((QiwiPaymentResult)result).setRedirectUrl(url);
                      if(fundSource != null && fundSource instanceof QiwiMethod){
                          ((QiwiMethod)fundSource).setWalletId(url);
                      }
                  }
                  break;
                case Dwolla:
                  result = new CheckoutPaymentResult();
                  // The Dwolla checkout id is copied to both the result and a selected
                  // DwollaSource.
                  if(fundSource instanceof DwollaSource){ ((DwollaSource)fundSource).resetType(); }
                  if (!receivedDataObject.isNull("checkoutId")) {
                      String checkoutId = receivedDataObject.getString("checkoutId");
                      ((CheckoutPaymentResult)result).setCheckoutId(checkoutId);
                      if(fundSource != null && fundSource instanceof DwollaSource){
                          ((DwollaSource)fundSource).setCheckoutId(checkoutId);
                      }
                  }
                  break;
                  // Any other wallet type keeps the plain PaymentMethodInfo and gets only the
                  // common fields below.
                  default:
                      break;
              }

            if (!receivedDataObject.isNull("fundSourceId")) {
                int id = receivedDataObject.getInt("fundSourceId");
                // The id goes to any Dwolla or Qiwi source, whatever the option type: with option
                // Qiwi and a selected DwollaSource, the Qiwi-specific fields are skipped but
                // fundSourceId is still set.
                if(fundSource != null && (fundSource instanceof DwollaSource || fundSource instanceof QiwiMethod)){
                    fundSource.setFundSourceId(id);
                }
            }
            
            // paymentId is stored as the result's name, paymentToken as its description and
            // paymentStatus as its type, each only when present.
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

          // Runs for any non-null source, including kinds other than Qiwi or Dwolla, after all
          // fields are applied.
          if(fundSource != null){ fundSource.resetType(); }
          return result;
            
        } catch (JSONException e) {
            throw new TaskException(e.getMessage());
        }
    }

}
