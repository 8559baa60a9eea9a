/*
 * Runs TabSDK instances against a local TabConfigServer, whose address is passed through the
 * "tab.server" system property. The property is set before each test and cleared after it.
 * createSdk wires an SDK the way the app does, but with in-memory storages kept in the test's
 * storages map by name, so a second SDK in the same test reads what the first one saved.
 * startAndWait starts an SDK and blocks until both the toggle and config refresh listeners have
 * reported, then returns their errors. The tests cover fetching values and change notification,
 * cached fallback when the server fails, and the lower bound on the polling interval.
 */
package com.tencent.tab.sdk.core.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.tencent.tab.sdk.core.export.injector.network.TabNetworkError;
import com.tencent.tab.sdk.core.export.injector.storage.ITabStorage;
import com.tencent.tab.sdk.core.export.listener.ITabConfigInfoListener;
import com.tencent.tab.sdk.core.export.listener.ITabRefreshListener;
import com.tencent.tab.sdk.pbdata.ControlData;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tabserver.TabConfigServer;

/** TAB toggles and remote config, fetched from the local TAB server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TabSDKTest {

    private TabConfigServer server;

    /** The storages the SDKs are given, by name; they outlive an SDK like files would. */
    private final Map<String, MemoryStorage> storages = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        // Seeds one toggle and one config value, which the tests read back through the SDK.
        server = new TabConfigServer();
        server.setToggle("new_home", true);
        server.setConfig("max_upload_mb", "200");
        System.setProperty("tab.server", server.url());
    }

    @After
    public void stopServer() {
        // Cleared so that a later test cannot pick up the address of this stopped server.
        System.clearProperty("tab.server");
        server.stop();
    }

    @Test
    public void startFetchesValuesAndRefreshNotifiesChangedKeys() throws Exception {
        TabSDK sdk = createSdk();
        startAndWait(sdk);
        assertTrue(sdk.getTabToggle().isOnByKey("new_home"));
        assertEquals(200, sdk.getTabConfig().getIntByKey("max_upload_mb"));

        // Counted down once, when the SDK reports that this key changed after refresh finds 500 in
        // place of 200.
        CountDownLatch changed = new CountDownLatch(1);
        ITabConfigInfoListener listener = key -> changed.countDown();
        sdk.getTabConfig().addConfigInfoListener("max_upload_mb", listener);
        server.setConfig("max_upload_mb", "500");
        sdk.refresh();

        // Fails the test if no change notice arrives within 30 s.
        assertTrue(changed.await(30, TimeUnit.SECONDS));
        assertEquals(500, sdk.getTabConfig().getIntByKey("max_upload_mb"));
    }

    @Test
    public void cachedValuesServeWhenTheServerFails() throws Exception {
        // The first SDK fills the shared storages before the server starts failing.
        startAndWait(createSdk());
        server.setFailing(true);

        TabSDK restarted = createSdk();
        TabNetworkError[] errors = startAndWait(restarted);

        // Both listeners get result code -1, yet the values saved by the first SDK are still
        // served: new_home on and 200.
        assertEquals(-1, errors[0].getResultCode());
        assertEquals(-1, errors[1].getResultCode());
        assertTrue(restarted.getTabToggle().isOnByKey("new_home"));
        assertEquals(200, restarted.getTabConfig().getIntByKey("max_upload_mb"));
    }

    @Test
    public void pollingWaitsAtLeast600SecondsWhateverTheServerAsks() throws Exception {
        server.setControl(new ControlData(false, 60, 0));
        startAndWait(createSdk());

        // The first poll comes at the default interval; the next one uses the server's 60 s,
        // raised to 600 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
        // The looper's next task time minus the current uptime gives the polling delay. 600_000 ms
        // means the server's 60 s was raised to 600 s.
        long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
        assertEquals(600_000L, next - SystemClock.uptimeMillis());
    }

    /** A new SDK made the way the app makes it, with this test's storages and the app's threads and network. */
    private TabSDK createSdk() {
        // One NetStats instance serves both as the stat hook and as the network implementation's
        // thread source.
        NetStats threads = new NetStats();
        TabDependInjector.Builder injector = new TabDependInjector.Builder();
        // computeIfAbsent hands back the same MemoryStorage for a name each time, so storage
        // outlives any single SDK.
        injector.storageFactoryImpl = name -> storages.computeIfAbsent(name, unused -> new MemoryStorage());
        injector.reportImpl = new BeaconReporter();
        injector.waStatImpl = threads;
        injector.tabNetworkImpl = new TabNetworkImpl(threads);
        TabDependInjector dependInjector = new TabDependInjector(injector, null);
        // The factory's default injector is this test-wired one, so create builds the SDK on these
        // storages and this network.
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
        return factory.create(setting.build());
    }

    /** Starts the SDK and returns what the toggle and config refresh listeners were told. */
    private static TabNetworkError[] startAndWait(TabSDK sdk) throws InterruptedException {
        // Slot 0 receives the toggle listener's error and slot 1 the config listener's. The latch
        // of 2 waits for both.
        TabNetworkError[] errors = new TabNetworkError[2];
        CountDownLatch finished = new CountDownLatch(2);
        ITabRefreshListener toggleListener = error -> {
            errors[0] = error;
            finished.countDown();
        };
        ITabRefreshListener configListener = error -> {
            errors[1] = error;
            finished.countDown();
        };
        sdk.start(toggleListener, configListener);
        // Fails the test if both listeners have not been called within 30 s.
        assertTrue(finished.await(30, TimeUnit.SECONDS));
        return errors;
    }

    /**
     * A map-backed ITabStorage. A typed getter returns null or the default when the key is missing
     * or holds another type. For example, getLong on a key holding a byte[] returns defValue.
     */
    private static final class MemoryStorage implements ITabStorage {
        private final Map<String, Object> values = new ConcurrentHashMap<>();
        /**
         * A lock apart from the map, so that lock() and unlock() can span several calls. It is
         * reentrant, so each lock() needs its own unlock().
         */
        private final ReentrantLock lock = new ReentrantLock();

        @Override
        public String[] allKeys() {
            return values.keySet().toArray(new String[0]);
        }

        @Override
        public void clear() {
            values.clear();
        }

        @Override
        public byte[] getByteArray(String key) {
            Object value = values.get(key);
            return value instanceof byte[] ? (byte[]) value : null;
        }

        @Override
        public long getLong(String key, long defValue) {
            Object value = values.get(key);
            return value instanceof Long ? (Long) value : defValue;
        }

        @Override
        public void lock() {
            lock.lock();
        }

        @Override
        public void putByteArray(String key, byte[] array) {
            values.put(key, array);
        }

        @Override
        public void putLong(String key, long num) {
            values.put(key, num);
        }

        @Override
        public void remove(String key) {
            values.remove(key);
        }

        @Override
        public void trim() {
        }

        @Override
        public void unlock() {
            lock.unlock();
        }
    }
}
