package com.cloud.common;

import android.os.Handler;

/**
 * Pays an order through the Alipay service, once the payer's connection has it, and hands the
 * service's answer (or the failure) to the handler as message 1.
 */
final class PayRunnable implements Runnable {

	final MobileSecurePayer payer;
	final String info;
	final Handler handler;

	PayRunnable(MobileSecurePayer payer, String info, Handler handler) {
		this.payer = payer;
		this.info = info;
		this.handler = handler;
	}

	public final void run() {
		String result;
		try {
			synchronized (payer.lock) {
				while (payer.payService == null)
					payer.lock.wait();
			}
			payer.payService.registerCallback(payer.callback);
			result = payer.payService.Pay(info);
			payer.payService.unregisterCallback(payer.callback);
		} catch (Exception e) {
			result = e.toString();
		}
		payer.paying = false;
		handler.sendMessage(handler.obtainMessage(1, result));
	}
}
