/*
 * Sends one wallet payment request off the main thread and routes the server's answer to the next
 * screen. A fund source with an id takes the stored-source pay request with the PIN. A source
 * without an id is added along with the payment, and which request is used depends on whether a
 * symmetric key is stored. The result's type picks the screen; on a server error, the message and
 * fund source go to ScreenManager's fund source dialog.
 */
package com.elnerio.android.lib.payment;

import android.content.Context;

import com.elnerio.android.lib.dialog.TimeoutDialog;
import com.elnerio.android.lib.payment2.FundSource;
import com.elnerio.android.lib.payment2.types.FundSourceType;
import com.elnerio.android.lib.request.AddEWalletPaymentRequest;
import com.elnerio.android.lib.request.AddEWalletPaymentRequest2;
import com.elnerio.android.lib.request.CheckoutPaymentResult;
import com.elnerio.android.lib.request.PayRequest;
import com.elnerio.android.lib.request.QiwiPaymentResult;

/**
 * Opens a Qiwi or Dwolla payment, which the user completes with the wallet: a new wallet through
 * addEWalletAndOpenPayment (secured once the device has a key), a stored one through doPay. Qiwi
 * then shows its web page (screen 13), Dwolla its checkout (screen 14).
 */
public final class ExternalPaymentTask extends ServerCallTask {
    private final FundSource fundSource;
    private final String trxGuid;
    private final double amount;
    private final String currency;
    private final String pin;
    private final TimeoutDialog dialog;

    public ExternalPaymentTask(Context context, FundSource fundSource, String trxGuid, double amount, String currency,
            String pin, TimeoutDialog dialog) {
        super(context);
        this.fundSource = fundSource;
        this.trxGuid = trxGuid;
        this.amount = amount;
        this.currency = currency;
        this.pin = pin;
        this.dialog = dialog;
    }

    @Override
    protected Object doInBackgroundWork(Object... params) throws TaskException {
        FundSourceType type = fundSource.getFundSourceType();
        // An id of 0 means the source is not yet stored on the server; the PIN is sent only on the
        // nonzero branch.
        if (fundSource.getFundSourceId() != 0) {
            return new PayRequest(context, pin, amount, currency, fundSource.getFundSourceId(), trxGuid, type).pay();
        }
        String symmetricKey = PreferenceStore.getString(context, PreferenceStore.PREFS_NAME, "SYMMETRIC_KEY");
        // A missing or empty stored key picks the second request class; a device with no key saved
        // yet goes this way.
        if (FormatUtil.isEmpty(symmetricKey)) {
            return new AddEWalletPaymentRequest2(context, type).parseResponse();
        }
        return new AddEWalletPaymentRequest(context, type).parsePaymentResponse();
    }

    @Override
    protected void onServerSuccess(Object result) {
        // Any result that is not a QiwiPaymentResult is cast to CheckoutPaymentResult, so the
        // requests above must return one of these two types.
        if (result instanceof QiwiPaymentResult) {
            ScreenManager.getInstance().setQiwiResult((QiwiPaymentResult) result);
            dialog.dismissWithResult(13);
        } else {
            // The fund source's display name is stored with the checkout result.
            ScreenManager.getInstance().setCheckoutResult((CheckoutPaymentResult) result, fundSource.getDisplayName());
            dialog.dismissWithResult(14);
        }
    }

    @Override
    protected void onServerError() {
        ScreenManager.getInstance().showFundSourceDialog(serverException.getMessage(), fundSource, context);
    }
}
