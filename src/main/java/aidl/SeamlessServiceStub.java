package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** Binder side of the seamless-playback IPC service, found in its process by DESCRIPTOR. */
public abstract class SeamlessServiceStub extends Binder implements IInterface {
    public static final String DESCRIPTOR = "aidl.SeamlessService";

    public SeamlessServiceStub() {
        // Registers this binder under DESCRIPTOR, so queryLocalInterface in the same process
        // returns it directly.
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
