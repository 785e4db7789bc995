package com.cloud.activity;

import android.view.View;

import com.cloud.common.MobileSecurePayer;
import com.dorrarix.sdk.DorraRixCore;

/**
 * Alipay button: pays the chosen months of the package through the Alipay app's service
 * (MobileSecurePayer), whose answer comes to the order screen's handler as message 1.
 */
final class AlipayPayListener implements View.OnClickListener {
    final OrderActivity activity;
    final MobileSecurePayer payer = new MobileSecurePayer();

    AlipayPayListener(OrderActivity act) {
        this.activity = act;
    }

    @Override
    public final void onClick(View v) {
        String info = "partner=\"" + activity.appConfig.getAlipayPartner() + "\"&out_trade_no=\""
                + DorraRixCore.getDeviceCode() + System.currentTimeMillis() + "\"&subject=\"" + activity.packageName
                + "\"&body=\"" + activity.packageDescription + "\"&total_fee=\"" + activity.payAmount + "\"";
        payer.pay(info, activity.resultHandler, activity);
    }
}
