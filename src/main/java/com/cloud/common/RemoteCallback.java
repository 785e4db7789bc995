package com.cloud.common;

import com.alipay.android.app.IRemoteServiceCallback;

/** The payer's callback, which the Alipay service holds while it pays. */
final class RemoteCallback extends IRemoteServiceCallback.Stub {

	final MobileSecurePayer payer;

	RemoteCallback(MobileSecurePayer payer) {
		this.payer = payer;
	}
}
