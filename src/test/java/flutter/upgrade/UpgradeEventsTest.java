/*
 * Registers UpgradeStreamHandler on the CoreEvents event channel of a fresh engine. A handler on
 * the engine's Dart messenger decodes each envelope it receives, playing the Dart listener. An
 * onFail raised before Dart sends "listen" is held back. When the listen arrives it is delivered
 * first, followed by the strategy event. The strategy fields map to event keys: versionName and
 * versionCode joined by a dot ("1.2" and 34 give "1.2.34"), tacticsId to policyId,
 * clientInfo.title to titleDesc.
 */
package flutter.upgrade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.upgrade.bean.ApkBasicInfo;
import com.tencent.upgrade.bean.ClientInfo;
import com.tencent.upgrade.bean.UpgradeStrategy;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Upgrade results reach Dart on "flutter.io/upgradeservice/CoreEvents", held until Dart listens. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeEventsTest {
    private static final String CHANNEL = "flutter.io/upgradeservice/CoreEvents";

    @Test
    @SuppressWarnings("unchecked")
    public void eventsWaitForTheDartListener() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        UpgradeDispatcher dispatcher = UpgradeDispatcher.Holder.instance;
        // as UpgradePlugin.init sets it up
        new EventChannel(engine.getDartExecutor(), CHANNEL).setStreamHandler(new UpgradeStreamHandler(dispatcher));
        BinaryMessenger dart = engine.getDartExecutor().getDartMessenger();
        List<Object> events = new ArrayList<>();
        // Each incoming message is decoded as a method-codec envelope and kept in arrival order.
        dart.setMessageHandler(CHANNEL, (message, reply) -> events.add(StandardMethodCodec.INSTANCE.decodeEnvelope(message)));
        UpgradeStrategy strategy = new UpgradeStrategy();
        strategy.updateStrategy = 2;
        strategy.popInterval = 3600L;
        strategy.tacticsId = "t1";
        strategy.clientInfo = new ClientInfo();
        strategy.clientInfo.title = "New";
        strategy.apkBasicInfo = new ApkBasicInfo();
        strategy.apkBasicInfo.versionName = "1.2";
        strategy.apkBasicInfo.versionCode = 34;
        // An extra "event" entry does not win; the event name stays "onReceiveStrategy".
        strategy.extra = Collections.singletonMap("event", "overwritten");

        dispatcher.onFail(1, "SDK_NOT_INIT");
        shadowOf(Looper.getMainLooper()).idle();
        int beforeListen = events.size();
        // Sends "listen" as Dart would, which releases the held onFail before the strategy event.
        dart.send(CHANNEL, StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("listen", null)), null);
        dispatcher.onReceiveStrategy(strategy);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, beforeListen);
        assertEquals(2, events.size());
        Map<String, Object> fail = (Map<String, Object>) events.get(0);
        assertEquals("onFail", fail.get("event"));
        // The numeric error code 1 arrives as the string "1".
        assertEquals("1", fail.get("errorCode"));
        assertEquals("SDK_NOT_INIT", fail.get("errorMsg"));
        Map<String, Object> received = (Map<String, Object>) events.get(1);
        assertEquals("onReceiveStrategy", received.get("event"));
        assertEquals("1.2.34", received.get("appVersion"));
        assertEquals(3600, received.get("popInterval"));
        assertEquals("New", received.get("titleDesc"));
        assertEquals("t1", received.get("policyId"));
    }
}
