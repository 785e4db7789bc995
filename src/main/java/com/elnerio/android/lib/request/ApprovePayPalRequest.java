/*
 * Sends a PayPal approval for one fund source id over the secured channel. When submit runs, it
 * reads the symmetric key from preferences and uses it to encrypt APP_KEY. The reply is discarded
 * and null is returned.
 */
package com.elnerio.android.lib.request;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.payment.CryptoUtil;
import com.elnerio.android.lib.payment.PreferenceStore;
import com.elnerio.android.lib.payment.TaskException;
import com.elnerio.android.lib.payment.ZoozServerClient;
import com.elnerio.android.lib.payment2.PaymentMethodInfo;

public final class ApprovePayPalRequest extends ApiRequest {

    public ApprovePayPalRequest(final Context context, final int fundSourceId) {
		super(context);

		// The only request parameter is the id, sent in decimal; for example, 42 is sent as "42".
		addParam("fundSourceId", String.valueOf(fundSourceId));
	}

	@Override
	protected final String getCommand() {
		return "approvePayPal";
	}

	@Override
	public final Object execute() throws TaskException {
		return submit();
	}

	public final PaymentMethodInfo submit() throws TaskException {
	    // The key is read at send time, so a key stored after construction is the one used.
	    String symmetricKey = PreferenceStore.getValue(this.context, PreferenceStore.PREFS_NAME, "SYMMETRIC_KEY");
        String appKey = CryptoUtil.encryptAes(AppConfig.getInstance().getString("APP_KEY"), symmetricKey);

	    ZoozServerClient.getInstance().sendSecured(params, appKey, this.udid);

		return null;
	}
}
