/*
 * Drives the connectivity plug-in through the app engine's Dart messenger, playing the Dart side.
 * It subscribes to the event channel and asks checkConnectivity twice: once with the default
 * network and once after the active network is removed. It then broadcasts a connectivity change.
 * Replies and events are decoded with the standard method codec and collected in order, so the
 * assertions can index them.
 */
package app.info;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Connectivity for Dart: checkConnectivity on "com.tencent.rflutter.apm/base" and the change
 * events on "com.tencent.rflutter.apm/connectivity", on the app's engine (the plug-in registrant
 * adds the plug-in).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoPluginTest {
    @Test
    public void connectivityIsAnsweredAndItsChangesReachDart() {
        Application app = RuntimeEnvironment.getApplication();
        // The engine must already be in the cache under this id, or the next line fails on a null
        // engine.
        FlutterEngine engine = FlutterEngineCache.getInstance().get("TRouter_singleton_engine");
        BinaryMessenger dart = engine.getDartExecutor().getDartMessenger();
        List<Object> answers = new ArrayList<>();
        List<Object> events = new ArrayList<>();
        // This handler receives what the plug-in sends on the event channel; decodeEnvelope
        // unwraps each success envelope into its payload.
        dart.setMessageHandler("com.tencent.rflutter.apm/connectivity",
                (message, reply) -> events.add(StandardMethodCodec.INSTANCE.decodeEnvelope(message)));
        // Sending "listen" subscribes the test, so a later connectivity broadcast produces an
        // event. No reply is needed.
        dart.send("com.tencent.rflutter.apm/connectivity", StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("listen", null)), null);

        dart.send("com.tencent.rflutter.apm/base", StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("checkConnectivity", null)),
                reply -> answers.add(StandardMethodCodec.INSTANCE.decodeEnvelope(reply)));
        // With no active network info, the second checkConnectivity answers false instead of true.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        dart.send("com.tencent.rflutter.apm/base", StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("checkConnectivity", null)),
                reply -> answers.add(StandardMethodCodec.INSTANCE.decodeEnvelope(reply)));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper lets the broadcast receiver run and deliver the "none" event
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(true, answers.get(0));
        assertEquals(false, answers.get(1));
        assertEquals("none", events.get(0));
    }
}
