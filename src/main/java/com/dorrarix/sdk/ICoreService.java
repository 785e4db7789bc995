/*
 * Defines a Binder interface that lets a client drive a media service in another process, with a
 * source, start/stop/release, an index, a channel list, and several string getters. A caller turns
 * an IBinder into an ICoreService with Stub.asInterface. When the binder lives in the same process
 * it gets the service object itself; otherwise it gets a Proxy that packs each call into a Parcel
 * under transaction codes 1 to 14. On the service side, Stub.onTransact unpacks the Parcel and
 * calls the abstract method that a concrete subclass implements. Both sides must agree exactly on
 * the code, the descriptor token and the order of arguments for every call.
 */
package com.dorrarix.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorrarix.sdk.bean.ChannelListBean;

/**
 * Each method below maps to one transaction code, from setSource as 1 through getInfo as 14, in
 * declaration order. Every method can throw RemoteException when the remote process dies or the
 * transaction fails.
 */
public interface ICoreService extends IInterface {

    /**
     * Base class for the service side: a subclass supplies the fourteen methods, and this class
     * turns incoming transactions into calls to them.
     */
    abstract class Stub extends Binder implements ICoreService {

        private static class Proxy implements ICoreService {

            /**
             * Binder of the remote service; every transaction goes through it.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Returns the wrapped binder rather than this, so passing the proxy on to another call
             * forwards the real remote object.
             */
            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void setSource(int type, int index, String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The descriptor token must come first, because onTransact checks it with
                    // enforceInterface before it reads any argument.
                    _data.writeInterfaceToken("com.dorrarix.sdk.ICoreService");
                    // Arguments are written in the same order that case 1 of onTransact reads
                    // them: type, index, url. Reordering them on only one side would silently
                    // scramble the values.
                    _data.writeInt(type);
                    _data.writeInt(index);
                    _data.writeString(url);
                    // Flag 0 makes this a blocking two-way call, so the thread waits until the
                    // service has run setSource and written its reply.
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows on this side any exception that the service recorded in the reply
                    // before returning normally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void start() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.dorrarix.sdk.ICoreService");
                    // No arguments follow the token; code 2 tells onTransact to call start.
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.dorrarix.sdk.ICoreService");
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void release() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.dorrarix.sdk.ICoreService");
                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setIndex(int index) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.dorrarix.sdk.ICoreService");
                    // A single int argument, read back by case 5.
                    _data.writeInt(index);
                    remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void open(String list) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.dorrarix.sdk.ICoreService");
                    // The string may be null; Parcel carries null strings, and case 6 then reads
                    // back null.
                    _data.writeString(list);
                    remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void play(String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.dorrarix.sdk.ICoreService");
                    _data.writeString(url);
                    remote.transact(7, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * A nullable Parcelable is sent as a marker int followed by the object. For example, a
             * non-null list becomes 1 and then its fields, while null becomes only 0, and case 8
             * reproduces null from that 0.
             */
            @Override
            public void setChannelList(ChannelListBean list) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.dorrarix.sdk.ICoreService");
                    if (list != null) {
                        _data.writeInt(1);
                        // Flags 0 here because the object is an argument, not a return value.
                        list.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(8, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public ChannelListBean getChannelList() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.dorrarix.sdk.ICoreService");
                    // The reply layout, set by case 9, is the exception header, then a marker int,
                    // then the bean only if the marker is nonzero.
                    remote.transact(9, _data, _reply, 0);
                    _reply.readException();
                    ChannelListBean _result = null;
                    // A marker of 0 means the service returned null, so this method returns null
                    // without reading further.
                    if (0 != _reply.readInt()) {
                        _result = ChannelListBean.CREATOR.createFromParcel(_reply);
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getStatus() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.dorrarix.sdk.ICoreService");
                    // Codes 10 to 14 share the same reply layout: the exception header followed by
                    // a single string, which can be null.
                    remote.transact(10, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getVersion() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.dorrarix.sdk.ICoreService");
                    remote.transact(11, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getUrl() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.dorrarix.sdk.ICoreService");
                    remote.transact(12, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.dorrarix.sdk.ICoreService");
                    remote.transact(13, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getInfo() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.dorrarix.sdk.ICoreService");
                    remote.transact(14, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Attaching the interface under the descriptor lets queryLocalInterface return this object
         * to callers in the same process.
         */
        public Stub() {
            attachInterface(this, "com.dorrarix.sdk.ICoreService");
        }

        /**
         * Returns null for a null binder, and the local object when the binder was created in this
         * process, so same-process calls skip marshalling. Any other binder is wrapped in a new
         * Proxy.
         */
        public static ICoreService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iin = obj.queryLocalInterface("com.dorrarix.sdk.ICoreService");
            // The instanceof test guards against a local object registered under the same
            // descriptor that does not implement this interface; that case falls through to a
            // Proxy.
            if (iin != null && iin instanceof ICoreService) {
                return (ICoreService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs on a Binder thread in the service process for each incoming call. Each case checks
         * the token, reads arguments in the order the Proxy wrote them, calls the implementation,
         * and writes the no-exception header before any result, then returns true to report that
         * the code was handled.
         */
        @Override
        public boolean onTransact(int code, Parcel _data, Parcel _reply, int flags) throws RemoteException {
            switch (code) {
                // Framework query for the interface descriptor. It needs no token check and writes
                // only the descriptor string.
                case INTERFACE_TRANSACTION: {
                    _reply.writeString("com.dorrarix.sdk.ICoreService");
                    return true;
                }
                case 1: {
                    // Throws SecurityException when the caller's token does not equal this
                    // descriptor, so the implementation never runs for a mismatched interface.
                    _data.enforceInterface("com.dorrarix.sdk.ICoreService");
                    int type = _data.readInt();
                    int index = _data.readInt();
                    String url = _data.readString();
                    setSource(type, index, url);
                    // The header must precede any result, because the Proxy calls readException
                    // before it reads a value.
                    _reply.writeNoException();
                    return true;
                }
                case 2: {
                    _data.enforceInterface("com.dorrarix.sdk.ICoreService");
                    start();
                    _reply.writeNoException();
                    return true;
                }
                case 3: {
                    _data.enforceInterface("com.dorrarix.sdk.ICoreService");
                    stop();
                    _reply.writeNoException();
                    return true;
                }
                case 4: {
                    _data.enforceInterface("com.dorrarix.sdk.ICoreService");
                    release();
                    _reply.writeNoException();
                    return true;
                }
                case 5: {
                    _data.enforceInterface("com.dorrarix.sdk.ICoreService");
                    int index = _data.readInt();
                    setIndex(index);
                    _reply.writeNoException();
                    return true;
                }
                case 6: {
                    _data.enforceInterface("com.dorrarix.sdk.ICoreService");
                    String list = _data.readString();
                    open(list);
                    _reply.writeNoException();
                    return true;
                }
                case 7: {
                    _data.enforceInterface("com.dorrarix.sdk.ICoreService");
                    String url = _data.readString();
                    play(url);
                    _reply.writeNoException();
                    return true;
                }
                case 8: {
                    _data.enforceInterface("com.dorrarix.sdk.ICoreService");
                    ChannelListBean _arg0 = null;
                    // Mirrors the Proxy's null marker: 0 passes null to setChannelList, and any
                    // nonzero value unpacks a bean.
                    if (0 != _data.readInt()) {
                        _arg0 = ChannelListBean.CREATOR.createFromParcel(_data);
                    }
                    setChannelList(_arg0);
                    _reply.writeNoException();
                    return true;
                }
                case 9: {
                    _data.enforceInterface("com.dorrarix.sdk.ICoreService");
                    ChannelListBean _result = getChannelList();
                    _reply.writeNoException();
                    // Writes 1 and then the bean, or just 0 for null, which is what the Proxy's
                    // getChannelList expects.
                    if (_result != null) {
                        _reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells the bean that it is being written as
                        // a return value.
                        _result.writeToParcel(_reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        _reply.writeInt(0);
                    }
                    return true;
                }
                case 10: {
                    _data.enforceInterface("com.dorrarix.sdk.ICoreService");
                    String _result = getStatus();
                    _reply.writeNoException();
                    _reply.writeString(_result);
                    return true;
                }
                case 11: {
                    _data.enforceInterface("com.dorrarix.sdk.ICoreService");
                    String _result = getVersion();
                    _reply.writeNoException();
                    _reply.writeString(_result);
                    return true;
                }
                case 12: {
                    _data.enforceInterface("com.dorrarix.sdk.ICoreService");
                    String _result = getUrl();
                    _reply.writeNoException();
                    _reply.writeString(_result);
                    return true;
                }
                case 13: {
                    _data.enforceInterface("com.dorrarix.sdk.ICoreService");
                    String _result = getName();
                    _reply.writeNoException();
                    _reply.writeString(_result);
                    return true;
                }
                case 14: {
                    _data.enforceInterface("com.dorrarix.sdk.ICoreService");
                    String _result = getInfo();
                    _reply.writeNoException();
                    _reply.writeString(_result);
                    return true;
                }
                // Unknown codes go to Binder's own onTransact, which handles the framework's
                // reserved codes and returns false for any other code.
                default: {
                    return super.onTransact(code, _data, _reply, flags);
                }
            }
        }

    }

    /**
     * type, index and url travel as transaction 1; url may be null.
     */
    void setSource(int type, int index, String url) throws RemoteException;

    void start() throws RemoteException;

    void stop() throws RemoteException;

    void release() throws RemoteException;

    void setIndex(int index) throws RemoteException;

    void open(String list) throws RemoteException;

    void play(String url) throws RemoteException;

    /**
     * A null list is allowed and reaches the implementation as null.
     */
    void setChannelList(ChannelListBean list) throws RemoteException;

    /**
     * May return null; the null marker in the reply preserves that across processes.
     */
    ChannelListBean getChannelList() throws RemoteException;

    String getStatus() throws RemoteException;

    String getVersion() throws RemoteException;

    String getUrl() throws RemoteException;

    String getName() throws RemoteException;

    String getInfo() throws RemoteException;
}
