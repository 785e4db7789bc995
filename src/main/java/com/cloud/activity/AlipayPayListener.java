package com.cloud.activity;

import android.os.Message;
import android.view.View;

/**
 * Alipay button. The Alipay MSP service (com.cloud.common.MobileSecurePayer) can't be had here, so
 * the payment answers at once as that service does for a payment the user cancelled
 * (resultStatus 6001), in message 1 to the order screen's handler. Nothing is ever paid.
 */
final class AlipayPayListener implements View.OnClickListener {
    final OrderActivity activity;

    AlipayPayListener(OrderActivity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View v) {
        Message msg = activity.resultHandler.obtainMessage(1, "resultStatus={6001};memo={};result={}");
        activity.resultHandler.sendMessage(msg);
    }
}
