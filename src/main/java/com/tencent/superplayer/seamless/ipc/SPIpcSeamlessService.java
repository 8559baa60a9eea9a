/*
 * Bound service that returns the same binder instance to every client. That binder is an anonymous
 * SeamlessServiceStub subclass that overrides nothing. Once created, the service also keeps itself
 * as its context.
 */
package com.tencent.superplayer.seamless.ipc;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import aidl.SeamlessServiceStub;

public class SPIpcSeamlessService extends Service {

    public IBinder binder = new SeamlessServiceStub() {

    };

    public Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
