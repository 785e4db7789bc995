/*
 * Background task that opens a subscription for one fund source, using state given to the
 * constructor rather than task parameters. doInBackgroundWork chooses one of three requests:
 * OpenSubscriptionRequest for a credit card that is not a StoredCreditCard,
 * AddUserCreditCardSubscriptionRequest for a stored card, or AddCreditCardSubscriptionRequest for
 * a stored card when useAlternate is set. Any other fund source type throws TaskException. On
 * success, the result is saved in AppConfig and the progress dialog closes with a code chosen by
 * IS_PIN_REQUIRED. On error, ScreenManager shows a fund source dialog with the message.
 */
package com.elnerio.android.lib.payment;

import android.content.Context;
import android.util.Log;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.dialog.TimeoutDialog;
import com.elnerio.android.lib.payment2.FundSource;
import com.elnerio.android.lib.payment2.PaymentMethodInfo;
import com.elnerio.android.lib.payment2.StoredCreditCard;
import com.elnerio.android.lib.payment2.types.FundSourceType;
import com.elnerio.android.lib.request.AddCreditCardSubscriptionRequest;
import com.elnerio.android.lib.request.AddUserCreditCardSubscriptionRequest;
import com.elnerio.android.lib.request.OpenSubscriptionRequest;

public final class SubscriptionTask
extends ServerCallTask {

    private FundSource paymentSource;
    private String referenceCode;
    private double amount;
    private String description;
    private String token;
    private boolean useAlternate;
    private TimeoutDialog progressDialog2;

    public SubscriptionTask(Context context, FundSource fundSource, String referenceCode, double amount, String description, boolean useAlternate, TimeoutDialog progressDialog2) {
        super(context);
        this.paymentSource = fundSource;
        this.referenceCode = referenceCode;
        this.amount = amount;
        this.description = description;
        this.useAlternate = useAlternate;
        this.progressDialog2 = progressDialog2;
        this.token = null;
    }

    @Override
    protected final Object doInBackgroundWork(Object[] params) throws TaskException {
        Object requestObject = null;
        FundSourceType fundSourceType = this.paymentSource.getFundSourceType();
        switch (fundSourceType) {
            case CreditCard: {
                // The type check alone does not split new from stored cards, so instanceof does. A
                // card that is not stored is sent with its fund source id and the token field.
                if (!(this.paymentSource instanceof StoredCreditCard)) {
                    requestObject = new OpenSubscriptionRequest(this.context, this.token, this.amount, this.description, this.paymentSource.getFundSourceId(), this.referenceCode).openSubscription();
                    break;
                }
            	StoredCreditCard storedCreditCard = (StoredCreditCard) paymentSource;
                // useAlternate only matters for stored cards. It chooses between the two add-card
                // requests and their different parse methods.
                if (!useAlternate) {
                    requestObject = new AddUserCreditCardSubscriptionRequest(
                            this.context, storedCreditCard, this.amount, this.description,
                            this.referenceCode).parseResponse();
                    break;
                }
                requestObject = new AddCreditCardSubscriptionRequest(
                        this.context, this.amount, this.description, this.referenceCode,
                        storedCreditCard).parseSubscriptionResponse();
                break;
            }
            default: {
                Log.e("SubscriptionAsyncTask", "Subscription is not supported by Fund Source.");
                // The message comes from ResourceUtil, so it is the empty string if that lookup
                // fails.
                throw new TaskException(ResourceUtil.getString(R.string.fs_not_supported_error));
            }
        }
        return requestObject;
    }

    @Override
    protected final void onServerError() {
        // serverException is inherited from ServerCallTask and holds the failure being reported
        // here.
        String msg = this.serverException.getMessage();
        Log.d("SubscriptionAsyncTask", msg);
        String errorMessageSuffix = AppConfig.getInstance().getString("ERROR_MESSAGE_SUFFIX");
        // A null or empty suffix leaves the message alone. Otherwise "Card declined" with suffix
        // "Call support" becomes "Card declined Call support".
        if (!FormatUtil.isEmpty(errorMessageSuffix)) {
            msg = msg + " ";
            msg = msg + errorMessageSuffix;
        }
        ScreenManager.getInstance().showFundSourceDialog(msg, this.paymentSource, this.context);
    }

    @Override
    protected final void onServerSuccess(Object object) {
        // The cast requires the request's result to be a PaymentMethodInfo. Any other type throws
        // ClassCastException.
        final PaymentMethodInfo paymentMethod = (PaymentMethodInfo)object;
        AppConfig.getInstance().setPaymentMethodInfo(paymentMethod);
        if (!AppConfig.getInstance().getBoolean("IS_PIN_REQUIRED")) {
            // Result 4 when IS_PIN_REQUIRED is false, 5 when it is true. The payment method is
            // stored globally before either dismissal.
            progressDialog2.dismissWithResult(4);
        } else {
            progressDialog2.dismissWithResult(5);
        }
    }

}
