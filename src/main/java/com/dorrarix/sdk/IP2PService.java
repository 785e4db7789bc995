package com.dorrarix.sdk;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The P2P service's interface, in the form of an AIDL interface for a service in the app's own
 * process.
 */
public interface IP2PService extends IInterface {
    void startService();

    void reStartService();

    void startChan(Uri uri);

    void stopAllChan();

    abstract class Stub extends Binder implements IP2PService {
        private static final String DESCRIPTOR = "com.dorrarix.sdk.IP2PService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IP2PService asInterface(IBinder binder) {
            return binder == null ? null : (IP2PService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
