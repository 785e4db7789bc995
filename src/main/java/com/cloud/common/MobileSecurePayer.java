/*
 * Starts a payment through a bound IAlixPay service. pay returns false while paying is set.
 * Otherwise it binds the service when payService is null and runs PayRunnable on a new thread.
 * PayServiceConnection fills payService and notifies lock when the binding arrives.
 */
package com.cloud.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

public final class MobileSecurePayer {

	static String TAG = "MobileSecurePayer";
	Object lock = new Object();
	IAlixPay payService = null;
	boolean paying = false;
	Activity activity = null;
	ServiceConnection connection = new PayServiceConnection(this);
	IRemoteServiceCallback callback = new RemoteCallback(this);

	public boolean pay(String infoPay, Handler handler, Activity param) {
		boolean flag;
		if (paying) {
			flag = false;
		} else {
			paying = true;
			activity = param;
			if (payService == null)
				activity.getApplicationContext().bindService(
						new Intent(IAlixPay.class.getName()), connection,
						Context.BIND_AUTO_CREATE);
			new Thread(new PayRunnable(this, infoPay, handler)).start();
			flag = true;
		}
		return flag;
	}

}
