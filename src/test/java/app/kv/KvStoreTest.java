/*
 * Repeats the KV set-up on the test application and checks the KV service: typed reads and writes,
 * observer callbacks, batched change broadcasts, re-reading a value another process changed, JSON
 * object storage and per-user channel ids. setUp wires MMKV, a handler thread serving as the main
 * executor, and the broadcast notifier's static fields before any store is used. It also empties
 * the store registry so each test gets fresh stores. idle drains both the KV thread and the main
 * looper, since work posted on either must finish before assertions.
 */
package app.kv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.tencent.mmkv.MMKV;
import com.tencent.qqlive.modules.vb.kv.service.IVBKVService;
import com.tencent.raft.raftframework.RAFT;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.handler.AppContextHolder;
import app.keyvalue.KvObserver;
import app.net.NetworkDnsAdapter;
import app.support.PhotoHelper;
import briviro.SVChannelIdHelper;
import util.handler.HandlerExecutor;

/** The multi-process KV store as SVApplication.onCreate sets it up. */
@RunWith(RobolectricTestRunner.class)
public class KvStoreTest {
    private Application app;
    private HandlerThread kvThread;

    /**
     * Public fields let this class round-trip through the store's JSON encoding.
     */
    public static class Point {
        public int x;
        public String name;
    }

    /**
     * Each onChanged records the value and caller process name that KvObserver holds at the time
     * of the call.
     */
    static class RecordingObserver extends KvObserver {
        final List<Object> values = new ArrayList<>();
        final List<String> callers = new ArrayList<>();

        RecordingObserver(String key) {
            super(key);
        }

        @Override
        public void onChanged() {
            values.add(value);
            callers.add(callerProcessName);
        }
    }

    /** The KV block of SVApplication.onCreate, on this test's application. */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        kvThread = new HandlerThread("KVServiceHandlerThread");
        kvThread.start();
        HandlerExecutor handlerExecutor = new HandlerExecutor(new Handler(kvThread.getLooper()));
        // MMKV must be initialized under the files directory before any store opens a file.
        MMKV.initialize(app.getFilesDir().getAbsolutePath() + "/mmkv", new ReLinkerLibLoader(new AppContextHolder(app)));
        String processName = app.getPackageName();
        VbkvConfig.processName = processName;
        VbkvConfig.mainExecutor = handlerExecutor;
        VbkvConfig.exceptionReporter = new PhotoHelper();
        // The batch test depends on this 1000 ms: after one second of looper time one batch has
        // gone out, and after three seconds all three have.
        KvBroadcastNotifier.sendDelay = 1000L;
        KvBroadcastNotifier.appContext = app;
        KvBroadcastNotifier.processName = processName;
        KvBroadcastNotifier.mainExecutor = handlerExecutor;
        KvBroadcastNotifier.pendingQueue = new NetworkDnsAdapter();
        KvBroadcastNotifier.statsConfig = new StatsConfig(3);
        KvBroadcastNotifier.valueChangeAction = app.getPackageName() + ".kv_value_change_action";
        // Registering the receiver for the change action lets broadcasts, including the one built
        // in the cross-process test, reach the notifier.
        app.registerReceiver(KvBroadcastNotifier.changeReceiver, new IntentFilter(KvBroadcastNotifier.valueChangeAction));
        ScheduledSender sender = new ScheduledSender();
        KvBroadcastNotifier.scheduler = sender;
        sender.schedule(KvBroadcastNotifier.batchSendTask);
        // Clearing the registry stops a store left by an earlier test from being reused, and
        // componentKv is bound again to the fresh store.
        KvStoreRegistry.stores.clear();
        kvstore.KvStore.componentKv = KvStoreRegistry.getStore("component_kv");
    }

    private void idle() {
        shadowOf(kvThread.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<ArrayList<KvBroadcastData>> sentBatches() {
        List<ArrayList<KvBroadcastData>> batches = new ArrayList<>();
        // Only intents with the change action count. Each must be limited to the app's package and
        // carry a positive timestamp, and the class loader is set so the parcelable list can be
        // read back.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (KvBroadcastNotifier.valueChangeAction.equals(intent.getAction())) {
                assertEquals(app.getPackageName(), intent.getPackage());
                assertTrue(intent.getLongExtra("send_broadcast_timestamp", 0) > 0);
                intent.setExtrasClassLoader(KvBroadcastData.class.getClassLoader());
                batches.add(intent.<KvBroadcastData>getParcelableArrayListExtra("kv_broadcast_data_list"));
            }
        }
        return batches;
    }

    @Test
    public void serviceStoresTypedValuesAndTellsObservers() {
        IVBKVService kv = RAFT.get(IVBKVService.class);
        RecordingObserver observer = new RecordingObserver("count");
        assertTrue(kv.registerListener(observer));

        // Only "count" is observed, so the observer records exactly one value, 3, after idling.
        kv.put("count", 3, true);
        kv.put("ratio", 0.5);
        kv.put("name", "sv");
        idle();

        assertEquals(3, kv.getInteger("count", 0));
        assertEquals(0.5, kv.getDouble("ratio", 0), 0);
        assertEquals("sv", kv.getString("name", null));
        assertEquals(3, kv.count());
        assertEquals(List.of(3), observer.values);
        kv.remove("name");
        assertNull(kv.getString("name", null));
    }

    @Test
    public void writesAreBroadcastToOtherProcessesInBatchesOfTwenty() {
        IVBKVService kv = RAFT.get(IVBKVService.class);
        for (int i = 0; i < 45; i++) {
            // 45 writes split into batches of 20, 20 and 5.
            kv.put("k" + i, i, true);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, sentBatches().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        List<ArrayList<KvBroadcastData>> batches = sentBatches();
        assertEquals(3, batches.size());
        assertEquals(20, batches.get(0).size());
        assertEquals(20, batches.get(1).size());
        assertEquals(5, batches.get(2).size());
        KvBroadcastData first = batches.get(0).get(0);
        assertEquals(kv.getName(), first.fileName);
        // The first entry describes k0 as an int, written from this process and store.
        assertEquals("k0", first.key);
        assertEquals("value_type_int", first.valueType);
        assertEquals(app.getPackageName(), first.callerProcessName);
    }

    @Test
    public void changeFromAnotherProcessIsReReadAndNotified() {
        app.kv.KvStore store = kvstore.KvStore.componentKv;
        RecordingObserver observer = new RecordingObserver("point");
        store.addObserver(observer);
        // the other process wrote the shared file; only the key and type travel
        store.mmkv.encode("point", "{\"x\":7,\"name\":\"p\"}");
        ArrayList<KvBroadcastData> list = new ArrayList<>();
        list.add(new KvBroadcastData("component_kv", "point", "value_type_object", Point.class.getName(),
                app.getPackageName() + ":remote", System.currentTimeMillis()));
        Intent intent = new Intent(KvBroadcastNotifier.valueChangeAction);
        intent.setPackage(app.getPackageName());
        intent.putParcelableArrayListExtra("kv_broadcast_data_list", list);
        intent.putExtra("send_broadcast_timestamp", System.currentTimeMillis());
        app.sendBroadcast(intent);
        // Two passes let work queued during the first pass run as well.
        idle();
        idle();

        assertEquals(1, observer.values.size());
        Point received = (Point) observer.values.get(0);
        assertEquals(7, received.x);
        assertEquals("p", received.name);
        assertEquals(app.getPackageName() + ":remote", observer.callers.get(0));
    }

    @Test
    public void objectsRoundTripAsJsonAndBadJsonReadsAsNull() {
        IVBKVService kv = RAFT.get(IVBKVService.class);
        Point point = new Point();
        point.x = 4;
        point.name = "four";
        // putObjSync stores the object as JSON, and getObjSync parses it back into the requested
        // class.
        kv.putObjSync("p", point);
        Point back = kv.getObjSync("p", Point.class);
        assertEquals(4, back.x);
        assertEquals("four", back.name);

        kv.put("broken", "{not json");
        // Malformed JSON reads back as null rather than throwing.
        assertNull(kv.getObjSync("broken", Point.class));
    }

    @Test
    public void channelIdIsKeptPerUserInComponentKv() {
        SVChannelIdHelper.setChannelId("channel-9", 42L);
        // Clearing the in-memory map makes getChannelId read from component_kv. User 43 was never
        // set, so it gets null.
        SVChannelIdHelper.channelIds.clear();
        assertEquals("channel-9", SVChannelIdHelper.getChannelId(42L));
        assertNull(SVChannelIdHelper.getChannelId(43L));
    }
}
