/*
 * Starts a local TabConfigServer holding one toggle and one config value, points the tab.server
 * property at it and sets up the KV environment. It then creates an engine through EngineManager
 * so that the TabServiceApi channels are registered. Each test stores a started TabSDK (or null)
 * in TabSdkHolder.tabSdk and sends pigeon messages on "dev.flutter.pigeon.TabServiceApi." plus the
 * method name, checking the reply maps. tearDown clears the holder, restores the property and
 * stops the server.
 */
package tabapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.flutter_tabservice.TabServicePigeonApi;
import com.tencent.tab.sdk.core.export.listener.ITabRefreshListener;
import com.tencent.tab.sdk.core.impl.BeaconReporter;
import com.tencent.tab.sdk.core.impl.NetStats;
import com.tencent.tab.sdk.core.impl.TabDependInjector;
import com.tencent.tab.sdk.core.impl.TabNetworkImpl;
import com.tencent.tab.sdk.core.impl.TabSDK;
import com.tencent.tab.sdk.core.impl.TabSDKAbstractFactory;
import com.tencent.tab.sdk.core.impl.TabSDKSetting;
import com.tencent.tab.sdk.pbdata.ControlData;
import com.tencent.tabbeacon.event.open.BeaconReport;
import com.tencent.trouter.engine.EngineManager;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import app.support.PhotoHelper;
import tab.TabSdkHolder;
import tabserver.TabConfigServer;

/** Dart's TabService calls, answered from the app's TAB SDK, whose values PhotoHelper keeps in MMKV. */
@RunWith(RobolectricTestRunner.class)
public class TabServiceApiTest {

    private TabConfigServer server;
    private FlutterEngine engine;
    private File mmkvRoot;
    /**
     * Read when the instance is built, before setUp overwrites the property, so tearDown can put
     * the run's value back.
     */
    private final String runServer = System.getProperty("tab.server");

    @Before
    public void setUp() throws Exception {
        server = new TabConfigServer();
        server.setToggle("new_home", true);
        server.setConfig("max_upload_mb", "200");
        // Set before the environment and the SDK start, so the SDK fetches the toggle and config
        // values above from the local server.
        System.setProperty("tab.server", server.url());
        Application app = netenv.NetTestEnv.setUp();
        // The same path NetTestEnv passed to MMKV.initialize, so listing it shows the files the
        // SDK wrote.
        mmkvRoot = new File(app.getFilesDir(), "mmkv");
        // an engine as the app creates it; SvFlutterPlugin (attached by SVApplication) sets the tab service up
        engine = EngineManager.INSTANCE.createGroupEngine().engine;
    }

    @After
    public void tearDown() {
        // The holder is static; clearing it keeps a started SDK from carrying into the next test.
        TabSdkHolder.tabSdk = null;
        // back to the run's setting (surefire argLine), so later starts stay on this machine
        if (runServer == null) {
            System.clearProperty("tab.server");
        } else {
            System.setProperty("tab.server", runServer);
        }
        server.stop();
    }

    @Test
    public void dartReadsToggleAndConfigValues() throws Exception {
        TabSdkHolder.tabSdk = startedSdk();

        // old_home was never set on the server and reads as false, not as an error reply.
        assertEquals(true, result(call("queryKey", "new_home")));
        assertEquals(false, result(call("queryKey", "old_home")));
        assertEquals("200", result(call("readValue", "max_upload_mb")));
        // The SDK's storage factory (PhotoHelper) keeps the fetched toggles in an MMKV file.
        assertTrue(Arrays.stream(mmkvRoot.list()).anyMatch(name -> name.startsWith("tab_sdk_core_toggle_data_info_")));
    }

    @Test
    public void dispatchKeyReportsTheToggleExposure() throws Exception {
        // reports on, at most one a minute per toggle; the device has been up longer than that
        server.setControl(new ControlData(true, 600, 60));
        // The shadow clock is moved past the one-minute window before the SDK starts, so the first
        // exposure is not held back by it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        TabSdkHolder.tabSdk = startedSdk();

        assertEquals(true, result(call("dispatchKey", "new_home")));
        // Reporting does not finish within the dispatchKey call, so this polls up to 2000 times at
        // 5 ms, about 10 seconds, and the assertion after it fails if the event never appears.
        for (int i = 0; i < 2000 && !exposed("new_home"); i++) {
            Thread.sleep(5);
        }
        assertTrue(exposed("new_home"));
    }

    /**
     * Matches a reported event only when both its code is tab_toggle_expose and its key parameter
     * equals the toggle name.
     */
    private static boolean exposed(String key) {
        return BeaconReport.getInstance().getReportedEvents().stream()
                .anyMatch(event -> "tab_toggle_expose".equals(event.code) && key.equals(event.params.get("key")));
    }

    @Test
    public void callsFailWithAnErrorReply() {
        // without the SDK that SVApplication's start made
        TabSdkHolder.tabSdk = null;
        // With no SDK in the holder the reply is an error map whose code is IllegalStateException.
        Map<String, Object> noSdk = call("readValue", "max_upload_mb");
        assertEquals("IllegalStateException", ((Map<?, ?>) noSdk.get("error")).get("code"));

        TabServicePigeonApi.TabServiceApiCodec codec = TabServicePigeonApi.TabServiceApiCodec.INSTANCE;
        // An empty argument list makes the handler's read of the first argument fail, and that is
        // reported as an IndexOutOfBoundsException code.
        Map<String, Object> noKey = send("queryKey", new ArrayList<>(), codec);
        assertEquals("IndexOutOfBoundsException", ((Map<?, ?>) noKey.get("error")).get("code"));
    }

    /**
     * The error entry is the assertion message, so a failing reply shows its error.
     */
    private static Object result(Map<String, Object> reply) {
        assertTrue(String.valueOf(reply.get("error")), reply.containsKey("result"));
        return reply.get("result");
    }

    /**
     * Wraps the single argument in a mutable list, the shape Dart's generated code sends.
     */
    private Map<String, Object> call(String method, Object arg) {
        return send(method, new ArrayList<>(Arrays.asList(arg)), TabServicePigeonApi.TabServiceApiCodec.INSTANCE);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> send(String method, Object message, TabServicePigeonApi.TabServiceApiCodec codec) {
        List<Object> replies = new ArrayList<>();
        new BasicMessageChannel<>(engine.getDartExecutor().getDartMessenger(), "dev.flutter.pigeon.TabServiceApi." + method, codec)
                .send(message, replies::add);
        // Exactly one reply must have arrived by the time send returns; a missing reply, or one
        // delivered later, fails here.
        assertEquals(1, replies.size());
        return (Map<String, Object>) replies.get(0);
    }

    /** An SDK made as the app's default injector makes it: PhotoHelper storage, Beacon report, app threads and network. */
    private static TabSDK startedSdk() throws InterruptedException {
        // One NetStats instance serves both as the injector's waStatImpl and as the thread source
        // for TabNetworkImpl.
        NetStats threads = new NetStats();
        TabDependInjector.Builder injector = new TabDependInjector.Builder();
        injector.storageFactoryImpl = new PhotoHelper();
        injector.reportImpl = new BeaconReporter();
        injector.waStatImpl = threads;
        injector.tabNetworkImpl = new TabNetworkImpl(threads);
        TabDependInjector dependInjector = new TabDependInjector(injector, null);
        // create builds the SDK from getDefaultDependInjector, so overriding it makes the SDK use
        // the injector assembled above.
        TabSDKAbstractFactory factory = new TabSDKAbstractFactory() {
            @Override
            public TabDependInjector getDefaultDependInjector() {
                return dependInjector;
            }
        };
        TabSDKSetting.SettingBuilder setting = new TabSDKSetting.SettingBuilder();
        setting.appId = "test_app";
        setting.appKey = "test_key";
        setting.guid = "guid_1";
        TabSDK sdk = factory.create(setting.build());
        // start takes two listeners and the same one is passed for both, so the latch needs two
        // counts; the error argument is ignored, so a failed refresh also counts down.
        CountDownLatch finished = new CountDownLatch(2);
        ITabRefreshListener done = error -> finished.countDown();
        sdk.start(done, done);
        // A false result after 30 seconds fails the test instead of returning an SDK that has not
        // finished starting.
        assertTrue(finished.await(30, TimeUnit.SECONDS));
        return sdk;
    }
}
