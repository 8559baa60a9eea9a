package com.tencent.superplayer.seamless.ipc;

import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.IBinder;

import aidl.SeamlessServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The seamless-playback service hands every client its one stub binder. */
@RunWith(RobolectricTestRunner.class)
public class SPIpcSeamlessServiceTest {
    @Test
    public void bindGetsTheStub() {
        SPIpcSeamlessService service = Robolectric.buildService(SPIpcSeamlessService.class).create().get();

        IBinder first = service.onBind(new Intent());
        IBinder second = service.onBind(new Intent());

        assertSame(first, second);
        assertSame(first, first.queryLocalInterface(SeamlessServiceStub.DESCRIPTOR));
        assertSame(service, service.context);
    }
}
