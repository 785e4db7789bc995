/*
 * Builds an addPaymentOption request for a stored card or a bank account and sends it over the
 * secured channel. The constructor reads the symmetric key that an earlier unsecured reply saved
 * to preferences. It keeps that key in a field because submit encrypts APP_KEY with it; the card
 * token is AES-encrypted with the same key before being added. Card and bank sources contribute
 * different parameter sets, and any other FundSource type adds only the shared user, currency,
 * device and invoice fields. The reply is not read, and submit returns null.
 */
package com.elnerio.android.lib.request;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.payment.CryptoUtil;
import com.elnerio.android.lib.payment.PreferenceStore;
import com.elnerio.android.lib.payment.TaskException;
import com.elnerio.android.lib.payment.ZoozServerClient;
import com.elnerio.android.lib.payment2.BankAccountSource;
import com.elnerio.android.lib.payment2.FundSource;
import com.elnerio.android.lib.payment2.PaymentMethodInfo;
import com.elnerio.android.lib.payment2.StoredCreditCard;
import com.elnerio.android.lib.payment2.UserDetails;

import java.text.SimpleDateFormat;

public final class AddPaymentOptionRequest extends ApiRequest {

    /**
     * Formats a card's validity date as a two-digit month, a hyphen and a two-digit year. Each
     * request creates its own instance, so no SimpleDateFormat is shared between requests.
     */
    protected final SimpleDateFormat dateFormat;

    /**
     * Read once, at construction. If preferences change between construction and submit, the older
     * key is still used.
     */
    private String symmetricKey;

    public AddPaymentOptionRequest(final Context context, final FundSource fundSource, final String currencyCode) throws TaskException {
        super(context);

        // init date format object
        dateFormat = new SimpleDateFormat("MM-yy");
        symmetricKey = PreferenceStore.getValue(context, PreferenceStore.PREFS_NAME, "SYMMETRIC_KEY");

        if (fundSource instanceof StoredCreditCard) {
            final StoredCreditCard creditCard = (StoredCreditCard) fundSource;
            addParam("cardNumber", CryptoUtil.encryptAes(creditCard.getToken(), symmetricKey));
            addParam("cvvNumber", creditCard.getMaskedNumber());
            addParam("expirationDate", dateFormat.format(creditCard.getValidDate()));
            addParam("cardHolderName", creditCard.getHolderName());

            // keep the user details
            final UserDetails ud = AppConfig.getInstance().getUserDetails();
            addParam("userIdNumber", creditCard.getExpiryMonth());
            ud.putAttribute("addressZip", creditCard.getExpiryYear());
            ud.putAttribute("email", creditCard.getBrand());

            AppConfig.getInstance().setUserDetails(ud);
        }
        else  if (fundSource instanceof BankAccountSource) {
            final BankAccountSource bankSource = (BankAccountSource) fundSource;
            addParam("bankAccountHolder", bankSource.getAccountHolder());
            addParam("bankAccountNumber", bankSource.getAccountNumber());
            addParam("bankCountry", bankSource.getBankCountry());
            addParam("bankNumber", bankSource.getBankNumber());
            // paymentOption carries the source's display label, while bankType carries the enum
            // name of its fund source type.
            addParam("paymentOption", bankSource.getLabel());
            addParam("bankType", bankSource.getFundSourceType().name());
        }

        addUserDetails();
        addParam("pinCode", CryptoUtil.hashSha1(null));
        addParam("currencyCode", currencyCode);
        addDeviceSignatures();
        addInvoiceDetails();
    }

	@Override
	protected final String getCommand() {
		return "addPaymentOption";
	}

	@Override
	public final Object execute() throws TaskException {
		return this.submit();
	}

	public final PaymentMethodInfo submit() throws TaskException {
        // APP_KEY is encrypted with the key captured in the constructor. The encrypted value and
        // the device udid from ApiRequest are passed along with the secured send.
        final String appKey = CryptoUtil.encryptAes(AppConfig.getInstance().getString("APP_KEY"), symmetricKey);

        ZoozServerClient.getInstance().sendSecured(params, appKey, this.udid);

		return null;
	}
}
