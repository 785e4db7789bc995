/*
 * Attaches the given pin code to the device through the secured channel. At execute time it reads
 * the stored symmetric key from preferences and uses it to encrypt APP_KEY. The pin is sent as
 * given, the reply is ignored, and execute returns null.
 */
package com.elnerio.android.lib.request;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.payment.CryptoUtil;
import com.elnerio.android.lib.payment.PreferenceStore;
import com.elnerio.android.lib.payment.TaskException;
import com.elnerio.android.lib.payment.ZoozServerClient;

public final class AddPinCodeRequest extends ApiRequest {

    public AddPinCodeRequest(final Context context, final String pin) {
        super(context);

        addParam("pinCode", pin);
    }

    @Override
	protected final String getCommand() {
		return "addPinCodeToDevice";
	}

    @Override
    public final Object execute() throws TaskException {
        final String symmetricKey = PreferenceStore.getValue(this.context, PreferenceStore.PREFS_NAME, "SYMMETRIC_KEY");
        final String appKey = CryptoUtil.encryptAes(AppConfig.getInstance().getString("APP_KEY"), symmetricKey);

        ZoozServerClient.getInstance().sendSecured(params, appKey, this.udid);

		return null;
	}
}
