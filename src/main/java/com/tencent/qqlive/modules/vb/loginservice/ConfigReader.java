/*
 * Hand-written Binder plumbing for a one-way callback. The Stub side unpacks an incoming
 * transaction into onDaemonMessage, and the Proxy side packs a call into a parcel and sends it
 * without waiting. asInterface picks between them: a binder from the same process yields the local
 * object, and any other binder is wrapped in a Proxy. Writer and reader must keep one field order:
 * interface token, int message id, then bundle.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A client process's callback the login daemon sends its messages (0-10) to (one-way).
 */
public interface ConfigReader extends IInterface {
    String DESCRIPTOR = "com.tencent.qqlive.modules.vb.loginservice.ConfigReader";

    void onDaemonMessage(int msgId, Bundle data) throws RemoteException;

    abstract class Stub extends Binder implements ConfigReader {
        /**
         * The only transaction code; Proxy and Stub must agree on it.
         */
        static final int TRANSACTION_onDaemonMessage = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it for in-process callers and no Proxy is built.
            attachInterface(this, DESCRIPTOR);
        }

        public static ConfigReader asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ConfigReader) {
                return (ConfigReader) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onDaemonMessage) {
                // Checks that the parcel starts with this interface's token and throws if it does
                // not.
                data.enforceInterface(DESCRIPTOR);
                int msgId = data.readInt();
                // The bundle is read with this class's loader so Parcelable values inside it can
                // be rebuilt. No reply is written because the call is one-way.
                onDaemonMessage(msgId, data.readBundle(getClass().getClassLoader()));
                return true;
            }
            // Any other code falls back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        static class Proxy implements ConfigReader {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onDaemonMessage(int msgId, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(msgId);
                    data.writeBundle(bundle);
                    // FLAG_ONEWAY makes transact return without waiting for the receiver, so the
                    // reply is null and failures inside onDaemonMessage are not reported back
                    // here.
                    remote.transact(TRANSACTION_onDaemonMessage, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally, so the parcel goes back to the pool even when transact
                    // throws.
                    data.recycle();
                }
            }
        }
    }
}
