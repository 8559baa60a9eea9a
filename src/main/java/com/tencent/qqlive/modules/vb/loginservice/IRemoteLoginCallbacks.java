/*
 * Binder glue for the daemon's two-way interface. invokeHandler is synchronous. The proxy writes
 * the token, an int type and a bundle. The stub runs invokeHandler and writes a no-exception
 * marker and then the result bundle. The proxy reads that marker before the bundle.
 * registerListener sends a process id string and the callback's binder. The stub turns that binder
 * back into a ConfigReader through ConfigReader.Stub.asInterface, so the daemon holds a proxy it
 * can later message one-way. asInterface returns the local object in-process and a Proxy
 * otherwise.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The login daemon's binder interface: run an action (0-7) with its bundle, and register a client
 * process's message callback.
 */
public interface IRemoteLoginCallbacks extends IInterface {
    String DESCRIPTOR = "com.tencent.qqlive.modules.vb.loginservice.IRemoteLoginCallbacks";

    Bundle invokeHandler(int type, Bundle data) throws RemoteException;

    void registerListener(String processId, ConfigReader callback) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteLoginCallbacks {
        static final int TRANSACTION_invokeHandler = IBinder.FIRST_CALL_TRANSACTION;
        /**
         * Codes are positional: invokeHandler is the first call code and registerListener the
         * next. Renumbering either breaks callers built against the other numbering.
         */
        static final int TRANSACTION_registerListener = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteLoginCallbacks asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IRemoteLoginCallbacks) {
                return (IRemoteLoginCallbacks) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_invokeHandler: {
                    data.enforceInterface(DESCRIPTOR);
                    int type = data.readInt();
                    // Loaded with this class's loader so Parcelable values in the arguments can be
                    // rebuilt.
                    Bundle args = data.readBundle(getClass().getClassLoader());
                    Bundle result = invokeHandler(type, args);
                    // The marker must come before the bundle: the proxy's readException consumes
                    // it before readBundle reads the result.
                    reply.writeNoException();
                    reply.writeBundle(result);
                    return true;
                }
                case TRANSACTION_registerListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order the proxy wrote them, string then binder. A
                    // null binder gives a null callback, because asInterface returns null for it.
                    registerListener(data.readString(), ConfigReader.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class Proxy implements IRemoteLoginCallbacks {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public Bundle invokeHandler(int type, Bundle args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    data.writeBundle(args);
                    // Flags 0 make the call synchronous: it blocks until the stub has written the
                    // reply.
                    remote.transact(TRANSACTION_invokeHandler, data, reply, 0);
                    // Throws an exception recorded in the reply header. Otherwise it steps past
                    // the header so the bundle read starts at the right place.
                    reply.readException();
                    return reply.readBundle(getClass().getClassLoader());
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerListener(String processId, ConfigReader callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(processId);
                    // A null callback is sent as a null binder rather than failing here.
                    data.writeStrongBinder(callback == null ? null : callback.asBinder());
                    remote.transact(TRANSACTION_registerListener, data, reply, 0);
                    // There is no return value, but reading the header still surfaces a failure on
                    // the daemon side.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
