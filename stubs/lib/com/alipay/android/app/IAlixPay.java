/*
 * Stand-in for the interface of the Alipay app's payment service (an AIDL interface), which can't be
 * had here. Its service is the stand-in AlixPayService.
 */
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAlixPay extends IInterface {
    /** Pays an order ("key=\"value\"" pairs joined by '&'); gives "resultStatus={..};memo={..};result={..}". */
    String Pay(String info) throws RemoteException;

    void registerCallback(IRemoteServiceCallback callback) throws RemoteException;

    void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IAlixPay {
        private static final String DESCRIPTOR = "com.alipay.android.app.IAlixPay";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAlixPay asInterface(IBinder binder) {
            return binder == null ? null : (IAlixPay) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
