/*
 * Receives the IAlixPay binder for MobileSecurePayer. On connect it stores the interface and
 * notifies lock inside its monitor, waking one waiting thread. On disconnect it clears payService,
 * so the next pay call binds again.
 */
package com.cloud.common;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;

final class PayServiceConnection
implements ServiceConnection
{

	final MobileSecurePayer payer;

	PayServiceConnection(MobileSecurePayer paramMobileSecurePayer)
	{
		this.payer = paramMobileSecurePayer;
	}

	public final void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder)
	{
		synchronized (this.payer.lock)
		{
			this.payer.payService = IAlixPay.Stub.asInterface(paramIBinder);
			this.payer.lock.notify();
			return;
		}
	}

	public final void onServiceDisconnected(ComponentName paramComponentName)
	{
		this.payer.payService = null;
	}
}
