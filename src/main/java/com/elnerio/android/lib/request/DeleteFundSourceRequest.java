/*
 * Asks the server to delete the fund source with the given id over the secured channel. execute
 * returns null on success and reports failure only through a TaskException thrown by the send.
 */
package com.elnerio.android.lib.request;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.payment.CryptoUtil;
import com.elnerio.android.lib.payment.PreferenceStore;
import com.elnerio.android.lib.payment.TaskException;
import com.elnerio.android.lib.payment.ZoozServerClient;

public final class DeleteFundSourceRequest extends ApiRequest {

    public DeleteFundSourceRequest(Context context, int fundSourceId) {
        super(context);

        // The int id is sent as its decimal string, e.g. 42 becomes "42".
        addParam("fundSourceId", String.valueOf(fundSourceId));
    }

    @Override
    protected final String getCommand() {
        return "deleteFundSource";
    }

    @Override
    public final Object execute() throws TaskException {

        // The response body is ignored; only whether sendSecured throws matters.
        String symmetricKey = PreferenceStore.getPreference(context, PreferenceStore.PREFERENCE_FILE, "SYMMETRIC_KEY");
        String encSymmetricKey = CryptoUtil.encryptAes(AppConfig.getInstance().getString("APP_KEY"), symmetricKey);

        ZoozServerClient.getInstance().sendSecured(params, encSymmetricKey, udid);

        // if no exceptions thrown, return nothing
        return null;
    }

}
