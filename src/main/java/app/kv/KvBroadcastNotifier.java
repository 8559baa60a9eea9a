/*
 * Carries KV change notices between processes of the app. enqueueChange queues a KvBroadcastData
 * and schedules batchSendTask, which drains queued entries into a single broadcast limited to the
 * app's own package. On the receiving side, changeReceiver moves the work onto mainExecutor's
 * handler, finds the matching KvStore in KvStoreRegistry.stores, re-reads the current value from
 * MMKV by its type tag and calls notifyObservers. The static fields are state shared by every
 * instance and must be assigned before use, because they are dereferenced without null checks;
 * every access to the queue happens while holding the pendingQueue lock.
 */
package app.kv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.qqlive.log.Logger;
import com.tencent.qqlive.modules.vb.log.LogConfig;
import com.tencent.qqlive.modules.vb.log.LogDispatcher;
import com.tencent.qqlive.modules.vb.log.VbLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

import app.audio.CostReporter;
import app.net.NetworkDnsAdapter;
import util.handler.HandlerExecutor;

public class KvBroadcastNotifier implements KvSender {

    /**
     * Its queue field is cast to LinkedBlockingQueue at each access, and the wrapper object itself
     * is the lock guarding that queue.
     */
    public static NetworkDnsAdapter pendingQueue;
    public static SendScheduler scheduler;
    public static Context appContext;
    public static String processName;
    public static StatsConfig statsConfig;
    public static KvExecutor mainExecutor;
    public static long sendDelay;
    public static String valueChangeAction = "kv_value_change_action";

    /**
     * The drain runs under the pendingQueue lock so it cannot interleave with enqueueChange, while
     * the broadcast is sent outside the lock. For example, with 45 entries pending, successive
     * runs send 20, 20 and 5, and reschedule after the first two because entries remain. A run
     * that finds the queue empty sends nothing and does not reschedule.
     */
    public static BatchSendTask batchSendTask = new BatchSendTask() {
        @Override
        public void sendBatch() {
            ArrayList<KvBroadcastData> cacheList;
            synchronized (pendingQueue) {
                cacheList = new ArrayList<>();
                // 每次最多取出 20 条待发送数据
                ((LinkedBlockingQueue) pendingQueue.queue).drainTo(cacheList, 20);
            }
            if (cacheList.size() != 0) {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("kv_broadcast_data_list", cacheList);
                intent.putExtra("send_broadcast_timestamp", System.currentTimeMillis());
                intent.setAction(valueChangeAction);
                intent.setPackage(appContext.getPackageName());
                try {
                    appContext.sendBroadcast(intent);
                } catch (Exception e) {
                    CostReporter.log(CostReporter.TAG, "KV send broadcast fail : " + e.getMessage());
                    e.printStackTrace();
                }
                int pendingSize;
                synchronized (pendingQueue) {
                    pendingSize = ((LinkedBlockingQueue) pendingQueue.queue).size();
                }
                // The size is read under the lock, and entries added after this check still
                // trigger their own schedule call from enqueueChange.
                if (pendingSize > 0) {
                    ((ScheduledSender) scheduler).schedule(sendDelay);
                }
            }
        }
    };

    /**
     * Only the timestamps are read in onReceive itself; unparcelling and store work are posted to
     * mainExecutor's handler. If the timestamp extra is missing it defaults to 0, and cost then
     * equals the whole current time.
     */
    public static BroadcastReceiver changeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent == null) {
                return;
            }
            final long sendTimestamp = intent.getLongExtra("send_broadcast_timestamp", 0);
            final long receiveTimestamp = System.currentTimeMillis();
            final long cost = receiveTimestamp - sendTimestamp;
            ((HandlerExecutor) mainExecutor).handler.post(new Runnable() {
                @Override
                public void run() {
                    ArrayList<KvBroadcastData> cacheList = null;
                    if (null != intent) {
                        // The extras need a class loader that can find KvBroadcastData before the
                        // list is unparcelled; a failure here is logged and the broadcast is
                        // treated as empty.
                        intent.setExtrasClassLoader(KvBroadcastData.class.getClassLoader());
                        try {
                            cacheList = intent.getParcelableArrayListExtra("kv_broadcast_data_list");
                        } catch (Throwable t) {
                            CostReporter.log(CostReporter.TAG, "KV intent get broadcast datalist fail : " + t.getMessage());
                            t.printStackTrace();
                            cacheList = null;
                        }
                    }
                    if (cacheList == null || cacheList.size() == 0) {
                        return;
                    }
                    for (KvBroadcastData data : cacheList) {
                        if (data == null) {
                            continue;
                        }
                        String valueClassName = data.valueClassName;
                        String fileName = data.fileName;
                        KvStore kvStore;
                        // KvStoreRegistry.getStore is static synchronized, so locking the class
                        // here takes the same monitor and keeps this HashMap read from racing with
                        // a store being inserted.
                        synchronized (KvStoreRegistry.class) {
                            kvStore = KvStoreRegistry.stores.get(fileName);
                        }
                        String callerProcessName = data.callerProcessName;
                        String key = data.key;
                        String valueType = data.valueType;
                        // Any one of these conditions clears the flag and skips the entry: the
                        // change came from this process (whose observers KvStore's put methods
                        // already called), the key or type tag is empty, or this process has no
                        // KvStore open for fileName.
                        boolean callerIsNotCurrentProcess = true;
                        if (processName.equals(callerProcessName)) {
                            CostReporter.log(CostReporter.TAG, "callerProcessName equals currentProcessName");
                            callerIsNotCurrentProcess = false;
                        } else if (TextUtils.isEmpty(key)) {
                            CostReporter.log(CostReporter.TAG, "key is Empty");
                            callerIsNotCurrentProcess = false;
                        } else if (TextUtils.isEmpty(valueType)) {
                            CostReporter.log(CostReporter.TAG, "valueType is Empty");
                            callerIsNotCurrentProcess = false;
                        } else  if (kvStore == null) {
                            CostReporter.log(CostReporter.TAG, "find nothing from kvfactory");
                            callerIsNotCurrentProcess = false;
                        }

                        if (!callerIsNotCurrentProcess) {
                            CostReporter.log(CostReporter.TAG, "no need notify Observer,  valueObjectClassName = " + valueClassName
                                    + " callerProcessName = " + data.callerProcessName + " fileName = " + data.fileName + " key = " + data.key + " , please check context");
                            continue;
                        }

                        String callerProcessName2 = data.callerProcessName;
                        String key2 = data.key;
                        String valueType2 = data.valueType;
                        // Only the key and type tag travel in the broadcast, so the value is
                        // re-read from the shared file. If a key changed twice before delivery,
                        // both entries read the latest value. A missing key yields the defaults
                        // given here.
                        Object value = null;
                        boolean reflectFail = false;
                        if ("value_type_int".equals(valueType2)) {
                            value = kvStore.mmkv.getInt(key2, 0);
                        } else if ("value_type_long".equals(valueType2)) {
                            value = kvStore.mmkv.getLong(key2, 0L);
                        } else if ("value_type_boolean".equals(valueType2)) {
                            value = kvStore.mmkv.getBoolean(key2, false);
                        } else if ("value_type_float".equals(valueType2)) {
                            value = kvStore.mmkv.getFloat(key2, 0.0f);
                        } else if ("value_type_double".equals(valueType2)) {
                            value = kvStore.mmkv.decodeDouble(key2, 0.0);

                        } else if ("value_type_bytes".equals(valueType2)) {
                            value = kvStore.mmkv.decodeBytes(key2);

                        } else if ("value_type_string".equals(valueType2)) {
                            value = kvStore.mmkv.getString(key2, "");

                        } else if ("value_type_string_set".equals(valueType2)) {
                            Set<String> set = new HashSet<String>();
                            value = kvStore.mmkv.getStringSet(key2, set);

                        } else if ("value_type_object".equals(valueType2)) {
                            Class valueClass = null;
                            if (!TextUtils.isEmpty(valueClassName)) {
                                try {
                                    valueClass = Class.forName(valueClassName);
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                    valueClass = null;
                                }
                                if (valueClass != null) {
                                    value = kvStore.getObject(key2, valueClass);
                                } else {
                                    reflectFail = true;
                                }
                            }
                            if (reflectFail) {
                                CostReporter.log(CostReporter.TAG, "reflect class fail,  valueObjectClassName = " + valueClassName + " callerProcessName = " + callerProcessName2 + " mmkv fileName = " + kvStore.fileName + " key = " + key2 +
                                        " , please check is it keep in proguard file");
                            }

                        } else {
                            // Throwing here leaves the posted runnable, so the remaining entries
                            // of this batch are not processed.
                            String msg = " valueObjectClassName = " + valueClassName +
                                    " callerProcessName = " + callerProcessName2 + " valueType = " + valueType2 +
                                    " mmkv fileName = " + kvStore.fileName + " key =  = " + key2;
                            throw new RuntimeException(msg);
                        }
                        // 类反射失败时不通知观察者，但仍记录统计
                        if (!reflectFail) {
                            // Passing true as isPostValue makes observers get notifyChanged rather
                            // than onChanged.
                            kvStore.notifyObservers(key2, value, callerProcessName2, true);
                        }

                        // Example: an entry queued at 1000 ms, sent at 1300, received at 1320 and
                        // handled at 1350 gives a receive_broadcast_cost of 20 and an
                        // all_stage_cost of 350, because the second value starts at enqueueChange
                        // in the writing process.
                        HashMap<String, Long> statistics = new HashMap<>();
                        statistics.put("receive_broadcast_cost", cost);
                        statistics.put("all_stage_cost", System.currentTimeMillis() - data.timestamp);
                        Objects.requireNonNull(statsConfig);
                        String statisticsText = statistics.toString();
                        Logger.getInstance().log(null, "vbkv_broadcast_statistics", statisticsText, 2);
                        LogConfig logConfig = VbLogger.config;
                        // Statistics always go to Logger; LogDispatcher gets them only when a
                        // VbLogger config exists with both writeToLogcat and dispatchToListeners
                        // set.
                        if (logConfig != null && logConfig.writeToLogcat && logConfig.dispatchToListeners) {
                            LogDispatcher.dispatch(new String[]{"vbkv_broadcast_statistics"}, statisticsText);
                        }
                    }
                }
            });
        }

    };

    /**
     * Stamps the change with this process's name and the current time, so the receiver can skip
     * its own process and compute all_stage_cost. A null class becomes an empty name, and each
     * call schedules a send after sendDelay.
     */
    public final <T> void enqueueChange(String fileName, String key, String valueType, Class<T> valueObjectClass) {
        String className = valueObjectClass != null ? valueObjectClass.getName() : "";
        KvBroadcastData cacheBean = new KvBroadcastData(fileName, key, valueType, className, processName, System.currentTimeMillis());
        synchronized (pendingQueue) {
            ((LinkedBlockingQueue) pendingQueue.queue).offer(cacheBean);
        }
        ((ScheduledSender) scheduler).schedule(sendDelay);
    }

    @Override
    public void notifyChange(String fileName, String key, String valueType) {
        enqueueChange(fileName, key, valueType, null);
    }

    @Override
    public <T> void notifyChangeWithClass(String fileName, String key, Class<T> valueObjectClass) {
        enqueueChange(fileName, key, "value_type_object", valueObjectClass);
    }
}
