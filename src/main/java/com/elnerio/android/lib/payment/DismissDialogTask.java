/*
 * Runs an ApiRequest through ServerCallTask's background hook and, whether the server call fails
 * or succeeds, dismisses the given TimeoutDialog. Before dismissing, it attaches a
 * DismissListener2, so ScreenManager learns when the dialog has closed.
 */
package com.elnerio.android.lib.payment;

import android.content.Context;

import com.elnerio.android.lib.dialog.TimeoutDialog;
import com.elnerio.android.lib.request.ApiRequest;

public final class DismissDialogTask
extends ServerCallTask {

    private TimeoutDialog dialog;

    public DismissDialogTask(Context context, TimeoutDialog progressDialog) {
        super(context);
        this.dialog = progressDialog;
    }

    /**
     * The listener is set just before dismiss() so that this dismissal fires
     * ScreenManager.onDialogDismissed. Attaching it afterwards would miss this close.
     */
    private void dismissDialog() {
        this.dialog.setOnDismissListener(new DismissListener2(this));
        this.dialog.dismiss();
    }

    @Override
    protected final Object doInBackgroundWork(Object[] params) throws TaskException {
        // Only the first element runs, so params must hold at least one ApiRequest.
        ApiRequest apiRequest = (ApiRequest) params[0];
        return (Void) apiRequest.execute();
    }

    @Override
    protected final void onServerError() {
        this.dismissDialog();
    }

    @Override
    protected final void onServerSuccess(Object object) {
        this.dismissDialog();
    }
}
