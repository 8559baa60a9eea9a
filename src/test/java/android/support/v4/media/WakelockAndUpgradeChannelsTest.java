/*
 * Drives the wakelock and upgrade channels from a Robolectric Flutter engine with a recording
 * host, the same way as PlayerChannelsTest. Each test registers its own API in its body, since
 * setUp only makes the engine, and reads calls as host method name then argument.
 */
package android.support.v4.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static pigeon.DartSide.call;
import static pigeon.DartSide.error;
import static pigeon.DartSide.result;

import creativemaybeno.wakelock.NoActivityException;

import flutter.upgrade.UpgradeMessages;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pigeon.DartSide;

import wakelock.WakelockMessages;

/** "dev.flutter.pigeon.WakelockApi.*" (PlayerChannelHelpers.setUpWakelockApi) and "dev.flutter.pigeon.FlutterUpgradeAPI.*" (UpgradeChannelHelpers.setUpUpgradeApi) called from Dart. */
@RunWith(RobolectricTestRunner.class)
public class WakelockAndUpgradeChannelsTest {
    private final List<Object[]> calls = new ArrayList<>();
    private final Map<String, Object> answers = new HashMap<>();
    private FlutterEngine engine;

    @Before
    public void setUp() {
        engine = new FlutterEngine(RuntimeEnvironment.getApplication());
    }

    @Test
    public void wakelockTogglesAndReports() {
        PlayerChannelHelpers.setUpWakelockApi(engine.getDartExecutor(), DartSide.host(WakelockMessages.WakelockApi.class, calls, answers));
        WakelockMessages.IsEnabledMessage enabled = new WakelockMessages.IsEnabledMessage();
        enabled.enabled = true;
        // The answer is set before the call, so the codec must carry true back inside an
        // IsEnabledMessage.
        answers.put("isEnabled", enabled);
        WakelockMessages.ToggleMessage toggle = new WakelockMessages.ToggleMessage();
        toggle.enable = true;

        Object toggled = result(call(engine, "dev.flutter.pigeon.WakelockApi.toggle", WakelockMessages.WakelockCodec.INSTANCE, toggle));
        // A null Object array sends no arguments, which isEnabled takes.
        Object state = result(call(engine, "dev.flutter.pigeon.WakelockApi.isEnabled", WakelockMessages.WakelockCodec.INSTANCE, (Object[]) null));
        // Changing the answer after two calls makes only the third call throw.
        answers.put("toggle", new NoActivityException());
        Map<String, Object> noActivity = error(call(engine, "dev.flutter.pigeon.WakelockApi.toggle", WakelockMessages.WakelockCodec.INSTANCE, toggle));

        // toggle has no return value, so its reply unwraps to null.
        assertNull(toggled);
        assertEquals(Boolean.TRUE, ((WakelockMessages.ToggleMessage) calls.get(0)[1]).enable);
        assertEquals(Boolean.TRUE, ((WakelockMessages.IsEnabledMessage) state).enabled);
        // The error code is the exception's simple class name.
        assertEquals("NoActivityException", noActivity.get("code"));
    }

    @Test
    public void upgradeCallsReachTheHost() {
        // Upgrade handlers use their own codec, UpgradeMessageCodec, for every call below.
        UpgradeChannelHelpers.setUpUpgradeApi(engine.getDartExecutor(), DartSide.host(UpgradeMessages.UpgradeHostApi.class, calls, answers));
        UpgradeMessages.InitRequest init = new UpgradeMessages.InitRequest();
        init.appId = "app";
        init.userId = "user";
        // Both Boolean fields are set, one false and one true, so each must cross the codec with
        // its own value.
        init.allowDownloadOverMobile = false;
        init.debugMode = true;
        UpgradeMessages.StrategyRequest check = new UpgradeMessages.StrategyRequest();
        check.headers = Collections.singletonMap("h", "v");
        check.forceRemoteStrategy = true;
        // Only startDownload gets an exception to throw.
        answers.put("startDownload", new IllegalStateException("no strategy"));
        String prefix = "dev.flutter.pigeon.FlutterUpgradeAPI.";

        result(call(engine, prefix + "initialize", UpgradeMessages.UpgradeMessageCodec.INSTANCE, init));
        result(call(engine, prefix + "checkUpgrade", UpgradeMessages.UpgradeMessageCodec.INSTANCE, check));
        Map<String, Object> failed = error(call(engine, prefix + "startDownload", UpgradeMessages.UpgradeMessageCodec.INSTANCE, new UpgradeMessages.UrlMessage()));
        // A single null argument, so the channel receives no StrategyRequest.
        Map<String, Object> missing = error(call(engine, prefix + "checkUpgrade", UpgradeMessages.UpgradeMessageCodec.INSTANCE, (Object) null));

        // The Dart method initialize reaches the host method init.
        assertEquals("init", calls.get(0)[0]);
        UpgradeMessages.InitRequest gotInit = (UpgradeMessages.InitRequest) calls.get(0)[1];
        assertEquals("app", gotInit.appId);
        assertEquals(Boolean.TRUE, gotInit.debugMode);
        assertEquals(Boolean.FALSE, gotInit.allowDownloadOverMobile);
        assertEquals("checkUpgrade", calls.get(1)[0]);
        assertEquals("v", ((UpgradeMessages.StrategyRequest) calls.get(1)[1]).headers.get("h"));
        assertEquals("startDownload", calls.get(2)[0]);
        assertEquals("java.lang.IllegalStateException: no strategy", failed.get("message"));
        // The null request fails with requestArg unexpectedly null and makes no host call, which
        // is why calls holds three entries, not four.
        assertEquals("java.lang.NullPointerException: requestArg unexpectedly null.", missing.get("message"));
        assertEquals(3, calls.size());
    }
}
