/*
 * Runs a server reconnect from the pattern dialog's retry button and then closes that dialog. The
 * background step sends a remember-me request unless skipConnect is set. A successful response
 * also clears the stored PIN-required and PIN-set flags, and both success and error end by
 * dismissing the dialog with result 2.
 */
package com.elnerio.android.lib.dialog;

import android.content.Context;

import com.elnerio.android.lib.R;
import com.elnerio.android.lib.AppConfig;

final class ConnectTask extends com.elnerio.android.lib.payment.ServerCallTask {

    Context context2;
    boolean skipConnect;
    final PatternCheckView view;

    protected ConnectTask(PatternCheckView view, Context context) {
        super(context, com.elnerio.android.lib.payment.ResourceUtil.getString(R.string.connecting));
        this.view = view;
        this.context2 = context;
        this.skipConnect = false;
    }

    @Override
    protected final Object doInBackgroundWork(Object[] params) throws com.elnerio.android.lib.payment.TaskException {
        // With skipConnect set no request is made, null reaches onServerSuccess, and the PIN flags
        // are left alone there.
        if (skipConnect) { return null; }
        return new com.elnerio.android.lib.request.RememberMeRequest(context2, skipConnect).rememberMe();
    }

    @Override
    protected final void onServerError() {
        view.dismissWithResult(2);
    }

    @Override
    protected final void onServerSuccess(Object o) {
        if (!skipConnect) {
            AppConfig.getInstance().put("IS_PIN_REQUIRED", Boolean.valueOf(false));
            AppConfig.getInstance().put("IS_PIN_SET", Boolean.valueOf(false));
        }
        view.dismissWithResult(2);
    }
}
