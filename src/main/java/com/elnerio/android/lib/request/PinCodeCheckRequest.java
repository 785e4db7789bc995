/*
 * Checks a pin with the server by sending its CryptoUtil.hashSha1 value over the secured channel.
 */
package com.elnerio.android.lib.request;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.payment.CryptoUtil;
import com.elnerio.android.lib.payment.PreferenceStore;
import com.elnerio.android.lib.payment.TaskException;
import com.elnerio.android.lib.payment.ZoozServerClient;

public final class PinCodeCheckRequest extends ApiRequest {

    public PinCodeCheckRequest(Context context, String pinCode) {
        super(context);

        String encryptedPinCode = CryptoUtil.hashSha1(pinCode);
        addParam("pinCode", encryptedPinCode);
    }

    @Override
    protected final String getCommand() {
        return "checkPinCode";
    }

    @Override
    public final Object execute() throws TaskException {
        return checkPinCode();
    }

    /**
     * Returns true whenever sendSecured returns; any failure surfaces only as the TaskException it
     * throws, so callers never receive false.
     */
    public final Boolean checkPinCode() throws TaskException {

        String symmetricKey = PreferenceStore.getPreference(context, PreferenceStore.PREFERENCE_FILE, "SYMMETRIC_KEY");
        String encSymmetricKey = CryptoUtil.encryptAes(AppConfig.getInstance().getString("APP_KEY"), symmetricKey);

        ZoozServerClient.getInstance().sendSecured(params, encSymmetricKey, udid);

        // if no exceptions thrown, return true
        return true;
    }

}
