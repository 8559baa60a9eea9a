/*
 * Carries an IResultReceiver binder across processes inside a Parcel. writeToParcel writes the
 * current receiver's binder, first creating a local stub if there is none; the stub forwards send
 * to onResult. The Parcel constructor reads that binder back as the local object or a remote
 * proxy, and sendResult calls through it, so results reach the writer's onResult when the writer
 * created the stub.
 */
package app.ipc;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import android.support.v4.os.IResultReceiver;

import androidx.annotation.NonNull;

/**
 * Result receiver that can be written to a Parcel and sent to another process.
 */
@SuppressLint("BanParcelableUsage")
public class ParcelableResultReceiver implements Parcelable {
    /**
     * Null until a parcel supplies a binder or writeToParcel creates a stub.
     */
    public IResultReceiver resultReceiver;

    public ParcelableResultReceiver(Parcel in) {
        IResultReceiver result = null;
        IBinder binder = in.readStrongBinder();
        if (binder != null) {
            final String DESCRIPTOR = "android.support.v4.os.IResultReceiver";
            // In the same process, queryLocalInterface returns the stub itself; otherwise
            // Stub.asInterface wraps the remote binder. A null binder leaves the receiver null.
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IResultReceiver) {
                result = (IResultReceiver) iInterface;
            } else {
                result = IResultReceiver.Stub.asInterface(binder);
            }
        }
        resultReceiver = result;
    }

    /**
     * Override to receive results delivered to this object through {@link #sendResult}.
     */
    public void onResult(int resultCode, Bundle resultData) {
        // do nothing
    }

    /**
     * Sends a result code and Bundle of extra data to the receiver, if there is one.
     */
    public void sendResult(int resultCode, Bundle resultData) {
        // Without a receiver the result is dropped, and a RemoteException from a dead remote is
        // swallowed.
        if (resultReceiver != null) {
            try {
                resultReceiver.send(resultCode, resultData);
            } catch (RemoteException e) {
                // ignore
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Synchronized so that concurrent writes create at most one stub and all of them write the
        // same binder.
        synchronized (this) {
            if (resultReceiver == null) {
                // Once created, the stub also serves this object's own sendResult calls, which
                // then invoke onResult locally.
                resultReceiver = new ResultReceiverStub();
            }
            dest.writeStrongBinder(resultReceiver.asBinder());
        }
    }

    public static final @NonNull Creator<ParcelableResultReceiver> CREATOR =
            new Creator<ParcelableResultReceiver>() {
                @Override
                public ParcelableResultReceiver createFromParcel(Parcel source) {
                    return new ParcelableResultReceiver(source);
                }

                @Override
                public ParcelableResultReceiver[] newArray(int size) {
                    return new ParcelableResultReceiver[size];
                }
            };

    /**
     * Non-static so that send can reach the enclosing object's onResult.
     */
    public class ResultReceiverStub extends IResultReceiver.Stub {
        @Override
        public void send(int resultCode, Bundle resultData) {
            onResult(resultCode, resultData);
        }
    }
}
