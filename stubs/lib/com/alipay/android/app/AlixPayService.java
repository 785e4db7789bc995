/*
 * Stand-in for the Alipay app's payment service, which can't be had here. It answers from the order
 * that it gets and never pays: an order without its partner, trade number, subject or a positive
 * amount is refused (4001); any other ends as a payment that the user cancelled (6001), since no
 * Alipay account is signed in on this device.
 */
package com.alipay.android.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AlixPayService extends Service {
    private static final Pattern FIELD = Pattern.compile("(\\w+)=\"([^\"]*)\"");
    final List<IRemoteServiceCallback> callbacks = new ArrayList<>();

    private final IAlixPay.Stub binder = new IAlixPay.Stub() {
        @Override
        public String Pay(String info) {
            Map<String, String> order = new HashMap<>();
            for (Matcher m = FIELD.matcher(info == null ? "" : info); m.find(); ) {
                order.put(m.group(1), m.group(2));
            }
            for (String key : new String[] { "partner", "out_trade_no", "subject", "total_fee" }) {
                if (order.getOrDefault(key, "").isEmpty()) {
                    return "resultStatus={4001};memo={" + key + " is missing};result={}";
                }
            }
            try {
                if (Double.parseDouble(order.get("total_fee")) <= 0) {
                    return "resultStatus={4001};memo={total_fee is not positive};result={}";
                }
            } catch (NumberFormatException e) {
                return "resultStatus={4001};memo={total_fee is no amount};result={}";
            }
            return "resultStatus={6001};memo={no Alipay account is signed in};result={" + info + "}";
        }

        @Override
        public void registerCallback(IRemoteServiceCallback callback) {
            callbacks.add(callback);
        }

        @Override
        public void unregisterCallback(IRemoteServiceCallback callback) {
            callbacks.remove(callback);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
