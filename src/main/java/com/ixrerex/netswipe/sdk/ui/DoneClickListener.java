/*
 * Click listener for the error view's Done button that reports the click by broadcasting an Intent
 * with a fixed action string through BroadcastHelper; receivers must match that action exactly.
 */
package com.ixrerex.netswipe.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixrerex.netswipe.sdk.device.BroadcastHelper;

final class DoneClickListener implements View.OnClickListener {
    final ErrorMessageView owner ;
    final Context context ;

    DoneClickListener(final ErrorMessageView owner, final Context context) {
        this.owner = owner ;
        this.context = context ;
    }


    @Override
    public final void onClick(View v) {
        BroadcastHelper.getInstance(context).sendBroadcast(new Intent("com.ixrerex.sdk.ACTION_ERROR_VIEW_DONE"));
    }
}
