/*
 * Charges a chosen fund source in the background and hands the outcome to the checkout flow.
 * executePayment picks a server request by fund source type and, for most types, by isRecurring
 * and by whether the source's id is 0. Every branch that does not throw yields the
 * PaymentMethodInfo returned by that request. On success the info is stored in AppConfig and the
 * TimeoutDialog is dismissed with a code that depends on IS_PIN_REQUIRED. On failure a trimmed
 * error message, with an optional suffix, is shown through the fund source dialog.
 */
package com.elnerio.android.lib.payment;

import android.content.Context;
import android.telephony.SmsManager;
import android.util.Log;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.dialog.TimeoutDialog;
import com.elnerio.android.lib.payment2.CarrierBillingSource;
import com.elnerio.android.lib.payment2.FundSource;
import com.elnerio.android.lib.payment2.PaymentMethodInfo;
import com.elnerio.android.lib.payment2.StoredCreditCard;
import com.elnerio.android.lib.payment2.types.FundSourceType;
import com.elnerio.android.lib.request.AddKlarnaPaymentRequest;
import com.elnerio.android.lib.request.AddPaymentOptionPaymentRequest;
import com.elnerio.android.lib.request.AddUserKlarnaPayRequest;
import com.elnerio.android.lib.request.AddUserPaymentOptionPayRequest;
import com.elnerio.android.lib.request.CarrierBillingPollRequest;
import com.elnerio.android.lib.request.CarrierBillingStatusRequest;
import com.elnerio.android.lib.request.PayRequest;

public final class PaymentTask extends ServerCallTask {
    private FundSource fundSource;

    private String reference;

    private double amount;

    private String currency;

    /**
     * Chooses between the two request families in most branches, and between status and poll
     * requests for carrier billing. PayPal and non-stored cards ignore it.
     */
    private boolean isRecurring;

    /**
     * Dismissed only on success; on error the fund source dialog is shown instead.
     */
    private TimeoutDialog stepController;
    
    /**
     * Passed only to PayRequest; the other requests identify the payment by reference alone.
     */
    private String orderId;

    public PaymentTask(Context ctx, FundSource _fundSource, String _reference,
            double _amount, String _currency, boolean _isRecurring,
            TimeoutDialog _stepController, String orderId) {
        super(ctx);

        fundSource = _fundSource;
        reference = _reference;
        amount = _amount;
        currency = _currency;
        isRecurring = _isRecurring;
        stepController = _stepController;
        this.orderId = orderId;
    }

    /**
     * Performs the blocking server calls for the current fund source. An unsupported type throws
     * TaskException rather than returning null.
     */
    private PaymentMethodInfo executePayment() throws TaskException {
        PaymentMethodInfo paymentMethodInfo = null;

        switch (fundSource.getFundSourceType()) {
        case CreditCard:
            // Stored cards go through the payment-option requests. Any other credit card is paid
            // by its id through PayRequest, whatever isRecurring says.
            if (fundSource instanceof StoredCreditCard) {
                if (isRecurring) {
                    AddPaymentOptionPaymentRequest addPaymentOptionPaymentRequest = new AddPaymentOptionPaymentRequest(
                            context, fundSource, amount, currency, reference);
                    paymentMethodInfo = addPaymentOptionPaymentRequest
                            .parsePaymentResponse();
                } else {
                    AddUserPaymentOptionPayRequest addUserPaymentOptionPayRequest = new AddUserPaymentOptionPayRequest(
                            context, fundSource, amount, currency, reference);
                    paymentMethodInfo = addUserPaymentOptionPayRequest
                            .parseResponse();
                }
            } else {
                PayRequest payRequest = new PayRequest(context, orderId, amount,
                        currency, fundSource.getFundSourceId(), reference, FundSourceType.CreditCard);
                paymentMethodInfo = payRequest.pay();
            }
            break;
        case ELV:
            if (isRecurring) {
                // An id of 0 routes to the request built from the whole fund source. Any other id
                // pays directly against that id.
                if (fundSource.getFundSourceId() == 0) {
                    AddPaymentOptionPaymentRequest addPaymentOptionPayRequest = new AddPaymentOptionPaymentRequest(
                            context, fundSource, amount, currency, reference);
                    paymentMethodInfo = addPaymentOptionPayRequest
                            .parsePaymentResponse();
                } else {
                    PayRequest payRequest = new PayRequest(context, orderId, amount,
                            currency, fundSource.getFundSourceId(), reference, FundSourceType.ELV);
                    paymentMethodInfo = payRequest.pay();
                }
            } else {
                AddUserPaymentOptionPayRequest addUserPaymentOptionPayRequest = new AddUserPaymentOptionPayRequest(
                        context, fundSource, amount, currency, reference);
                paymentMethodInfo = addUserPaymentOptionPayRequest
                        .parseResponse();
            }
            break;
        case Klarna:
            if (isRecurring) {
                if (fundSource.getFundSourceId() == 0) {
                    // Klarna requests get the billing-country code from KlarnaHelper instead of
                    // fund source details; that code is null when no billing country is set.
                    AddKlarnaPaymentRequest addKlarnaPaymentRequest = new AddKlarnaPaymentRequest(
                            context, KlarnaHelper.getCountryCode(), amount, currency,
                            reference);
                    paymentMethodInfo = addKlarnaPaymentRequest
                            .parsePaymentResponse();
                } else {
                    PayRequest payRequest = new PayRequest(context, orderId, amount,
                            currency, fundSource.getFundSourceId(), reference, FundSourceType.Klarna);
                    paymentMethodInfo = payRequest.pay();
                }
            } else {
                AddUserKlarnaPayRequest addUserKlarnaPayRequest = new AddUserKlarnaPayRequest(
                        context, KlarnaHelper.getCountryCode(), amount, currency,
                        reference);
                paymentMethodInfo = addUserKlarnaPayRequest.parseResponse();
            }
            break;
        case PayPal:
            // PayPal is always paid by fund source id, for recurring and one-off payments alike.
            PayRequest payRequest = new PayRequest(context, orderId, amount, currency,
                    fundSource.getFundSourceId(), reference, FundSourceType.PayPal);
            paymentMethodInfo = payRequest.pay();
            break;
        case CarrierBilling:
            // Assumes every CarrierBilling source is a CarrierBillingSource; any other class fails
            // the cast with ClassCastException, not TaskException.
            String smsNumber = ((CarrierBillingSource) fundSource)
                    .getSmsNumber();
            String keyword = ((CarrierBillingSource) fundSource).getKeyword();
            String sessionId = AppConfig.getInstance().getSessionId(context);

            // In sandbox mode no SMS is sent, but the status or poll request below still runs.
            if (AppConfig.getInstance().getBoolean("IS_SANDBOX") == false) {
                try {
                    SmsManager sm = SmsManager.getDefault();
                    String smsText;
                    // With keyword "PAY", session "abc", POS id "42" and reference "r1", the text
                    // is "PAY abc||42||r1".
                    smsText = keyword
                            + " "
                            + sessionId
                            + "||"
                            + AppConfig.getInstance().getMerchantInfo()
                                    .getPosId() + "||" + reference;
                    sm.sendTextMessage(smsNumber, null, smsText, null, null);
                } catch (SecurityException e) {
                    throw new TaskException(ResourceUtil.getString(R.string.missing_permission) + "SEND_SMS" 
                            + ResourceUtil.getString(R.string.missing_premission_instructions));
                } catch (Exception e) {
                    throw new TaskException(
                            ResourceUtil.getString(R.string.error_sms)
                                    + e.getMessage());
                }
            }

            // Recurring payments fetch status once through the status request; one-off payments
            // use the poll request. Both are keyed by reference.
            if (isRecurring == true) {
                CarrierBillingStatusRequest cbsRequest = new CarrierBillingStatusRequest(
                        context, reference);
                paymentMethodInfo = cbsRequest.fetchStatus();
            } else {
                CarrierBillingPollRequest cbpRequest = new CarrierBillingPollRequest(
                        context, reference);
                paymentMethodInfo = cbpRequest.fetchStatus();
            }
            break;
        default:
            Log.e("GeneralAsyncTask", "Fund Source not supported.");
            throw new TaskException(
                    ResourceUtil.getString(R.string.fs_not_supported_error));

        }

        return paymentMethodInfo;
    }

    @Override
    protected final Object doInBackgroundWork(Object[] params) throws TaskException {
        // The result reaches onServerSuccess as the PaymentMethodInfo from executePayment.
        return executePayment();
    }

    @Override
    protected final void onServerError() {
        // Uses the message of the exception stored by the base task.
        String errorMsg = serverException.getMessage();
        // Messages with this prefix that are longer than 51 characters lose their first 51. For
        // example, a 60-character message keeps only its last 9 characters, while a message of
        // exactly 51 characters is left unchanged.
        if (errorMsg.startsWith("com.klarna.api.KlarnaException")
                && errorMsg.length() > 51) {
            errorMsg = errorMsg.substring(51);
        }

        Log.d("GeneralAsyncTask", errorMsg);

        String errorMsgSuffix = AppConfig.getInstance().getString(
                "ERROR_MESSAGE_SUFFIX");
        // For example, "Declined" with the suffix "Call support" becomes "Declined Call support";
        // an empty suffix adds nothing.
        if (FormatUtil.isEmpty(errorMsgSuffix) == false) {
            errorMsg += " " + errorMsgSuffix;
        }

        ScreenManager.getInstance().showFundSourceDialog(errorMsg, fundSource, context);
    }

    @Override
    protected final void onServerSuccess(final Object result) {
        PaymentMethodInfo paymentMethodInfo = (PaymentMethodInfo) result;
        // Stored before the dialog is dismissed, so the step that follows can read the payment
        // result from AppConfig.
        AppConfig.getInstance().setPaymentMethod(paymentMethodInfo);

        // Dismisses with 4 when IS_PIN_REQUIRED is false and with 5 otherwise, so the step
        // controller can route to the next screen.
        if (AppConfig.getInstance().getBoolean("IS_PIN_REQUIRED") == false) {
            stepController.dismissWithResult(4);
        } else {
            stepController.dismissWithResult(5);
        }
    }
}
