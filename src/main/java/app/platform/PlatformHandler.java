/*
 * Runs a periodic platform dispatch request. run() can schedule checkTask, which uses the stored
 * outcome for the current network to decide whether requestTask should go out. requestTask gathers
 * fields from every registered hook into one JSON body, posts it, and passes an accepted response
 * back to every hook. The outcome code and time of each request are kept per network name in
 * records. getRecord loads them lazily from shared preferences and saveRecords writes them back.
 * The requesting flag keeps two requests from overlapping.
 */
package app.platform;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import app.access.NetworkState;
import app.access.SettingStore;
import app.log.Logger3;

import diag.logconfig.AppEnv;
import http.HttpClient;
import http.HttpResponse;
import service.Dispatcher;
import service.Lifecycle;
import service.Prefs;
import service.ServiceRegistry;
import util.DataUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformHandler implements Lifecycle, Runnable {
    /**
     * Shared instance that ProxyScheduleModule and ScheduleTask use to reach the dispatcher.
     */
    public static PlatformHandler instance = new PlatformHandler();
    /**
     * Hooks keyed by name; refresh and flush expect a SettingModule under "settings" and a
     * SchedulerModule under "scheduler".
     */
    public Map<String, PlatformHook> modules = new ConcurrentHashMap<>();
    public boolean initialized = false;
    public Dispatcher dispatcher;
    /**
     * Both tasks are posted to this handler, so it must be set before run is called.
     */
    public Handler handler;
    /**
     * Set for the whole of a request and cleared in its finally block, so a second requestTask
     * returns at once and checkTask posts nothing while one is in flight.
     */
    public boolean requesting = false;
    public Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            try {
                Logger3.info("PlatformHandler", "checkTask start");
                ApnRecord record = getRecord(PlatformHandler.this, NetworkState.networkName);
                long current = SystemClock.elapsedRealtime();
                // The last outcome picks the setting: code 0 reads the succ interval, -3 or -4 the
                // nonet one, and any other code the fail one. The last argument is 30000 after -3
                // or -4 and 60000 otherwise. For example, a last code of -1001 reads
                // http_platform_update_interval_fail.
                int interval = SettingStore.getInt(record.lastCode == 0 ? "http_platform_update_interval_succ" :
                    (record.lastCode == -4 || record.lastCode == -3 ? "http_platform_update_interval_nonet" : "http_platform_update_interval_fail"), 60000, 43200000,
                    record.lastCode == 0 ? 60000 :
                        (record.lastCode == -4 || record.lastCode == -3 ? 30000 : 60000));
                // In a test environment a request is posted on every check, whatever the interval
                // or requesting flag.
                if (AppEnv.isTestEnv()) {
                    Logger3.info("PlatformHandler", "post requestTask when debug");
                    handler.removeCallbacks(requestTask);
                    handler.postDelayed(requestTask, 0);
                    return;
                }
                // Times come from elapsedRealtime, which restarts at boot, so a stored time later
                // than now counts as due. Example: last request at 100000, now 170000 and interval
                // 60000 give 70000 > 60000, so a request is posted.
                if (((current - record.lastReqTime) > interval || current < record.lastReqTime) && !requesting) {
                    Logger3.info("PlatformHandler", "post requestTask");
                    // Removing any pending requestTask first leaves at most one queued.
                    handler.removeCallbacks(requestTask);
                    handler.postDelayed(requestTask, 0);
                }
            } catch (Throwable ignored) {
            }
        }
    };
    public Runnable requestTask = new Runnable() {
        @Override
        public void run() {
            if (requesting) {
                Logger3.info("PlatformHandler", "isRequesting, just ignore..");
                return;
            }
            requesting = true;
            // Stays 0 only when the response is accepted. -320 means an empty body, -1001 a
            // non-zero result field and -321 an unreadable body; other values come from the client
            // code or the HTTP status.
            int code = 0;
            try {
                Logger3.info("PlatformHandler", "requestTask start");

                NetworkState.refreshNetworkState();

                RequestParams params = new RequestParams();
                // Hooks write into one shared map, so a later hook overwrites an earlier hook's
                // key, and ConcurrentHashMap gives no fixed order between them.
                for (PlatformHook module : modules.values()) {
                    module.fillParams(params);
                }
                JSONObject paramsJsonObj = new JSONObject();
                for (Map.Entry<String, Object> itor : params.params.entrySet()) {
                    // A value that JSONObject rejects is dropped on its own instead of failing the
                    // whole request.
                    try {
                        paramsJsonObj.put(itor.getKey(), itor.getValue());
                    } catch (Exception ignored) {
                    }
                }
                byte[] data = paramsJsonObj.toString().getBytes();
                if (data != null && data.length > 0) {
                    Logger3.info("PlatformHandler", "PlatformHandler request:" + new String(data));
                    Map<String, String> header = new HashMap<>();
                    header.put("Content-Type", "application/json");
                    String packetURI;
                    if (AppEnv.isTestEnv()) {
                        packetURI = "https://test.platform-dispatch.example/dispatch/api/v1/dispatch?ip=203.0.113.34";
                    } else {
                        packetURI = "https://platform-dispatch.example/dispatch/api/v1/dispatch";
                    }
                    HttpClient httpClient = new HttpClient(packetURI, false, header, data, 15000);
                    httpClient.tag = "platform";
                    Logger3.info("PlatformHandler", "HttpPlatform req url:" + packetURI);
                    HttpResponse response = httpClient.execute();
                    Logger3.info("PlatformHandler", "HttpPlatform rspCode:" + response.code + ",httpStatus:" + response.httpStatus
                        + ",errorInfo:" + response.errorInfo);
                    // Only a zero client code together with HTTP 200 is treated as a reply to
                    // parse.
                    if (response.code == 0 && response.httpStatus == 200) {
                        if (DataUtils.isInvalid(response.data)) {
                            code = -320;
                        } else {
                            try {
                                String rsp = new String(response.data);
                                JSONObject rspObj = new JSONObject(rsp);
                                Logger3.info("PlatformHandler", "HttpPlatform rspData:" + rsp);
                                int retCode = rspObj.optInt("result");
                                if (retCode == 0) {
                                    // Network state is refreshed again before the hooks run, since
                                    // ProxyScheduleModule stores the reply under the current
                                    // network name.
                                    NetworkState.refreshNetworkState();
                                    for (PlatformHook module : modules.values()) {
                                        module.onResponse(rspObj);
                                    }
                                } else {
                                    Logger3.error("PlatformHandler", "platform rsp retCode is not 0: errorResult:" + retCode);
                                    code = -1001;
                                    response.errorInfo = "platform rsp is not correct, when result is:" + retCode;
                                }
                            } catch (Throwable e) {
                                response.errorInfo = e.getLocalizedMessage();
                                code = -321;
                            }
                        }
                    } else {
                        // A transport failure keeps the client's code and a non-200 status records
                        // the status, so the next interval uses the no-network or failure setting.
                        code = response.code != 0 ? response.code : response.httpStatus;
                    }
                    // Hands the finished response, with any errorInfo set above, back to the
                    // client.
                    httpClient.deliver(response);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // remember the outcome per network so checkTask can choose the next interval
                ApnRecord record = getRecord(PlatformHandler.this, NetworkState.networkName);
                record.lastReqTime = SystemClock.elapsedRealtime();
                record.lastCode = code;
                // All records are rewritten so the outcome survives a restart.
                saveRecords(PlatformHandler.this);
                requesting = false;
                // Clears any requestTask that was posted while this one ran.
                handler.removeCallbacks(requestTask);
            }
        }
    };
    public Map<String, ApnRecord> records = new HashMap<>();

    /**
     * Fills records from the "apnrecords" preference only while the map is empty, then returns the
     * live record for key. If none exists it creates and stores an empty one with code 0 and time
     * 0. Callers change the record in place and must call saveRecords to persist it.
     */
    public static ApnRecord getRecord(PlatformHandler h, String key) {
        if (h.records.isEmpty()) {
            try {
                // The stored form is one JSON object per network name holding lastCode and
                // lastReqTime; an empty string means nothing has been saved.
                String value = AppEnv.getContext().getSharedPreferences(Prefs.getName(true), Context.MODE_PRIVATE).getString("apnrecords", "");
                if (!value.isEmpty()) {
                    JSONObject root = new JSONObject(value);
                    Iterator<String> itor = root.keys();
                    for (; itor.hasNext(); ) {
                        String iKey = itor.next();
                        // Empty names and non-object values are skipped, and a parse failure keeps
                        // whatever was loaded before it.
                        if (!TextUtils.isEmpty(iKey)) {
                            JSONObject iValue = root.optJSONObject(iKey);
                            if (iValue != null) {
                                ApnRecord record = h.new ApnRecord();
                                record.lastCode = iValue.optInt("lastCode");
                                record.lastReqTime = iValue.optLong("lastReqTime");
                                h.records.put(iKey, record);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ApnRecord record = h.records.get(key);
        if (record == null) {
            record = h.new ApnRecord();
            h.records.put(key, record);
        }
        return record;
    }

    /**
     * Rewrites the whole preference from the map. An empty map writes nothing, and an entry that
     * fails to serialize is left out.
     */
    public static void saveRecords(PlatformHandler h) {
        if (!h.records.isEmpty()) {
            JSONObject root = new JSONObject();
            Iterator<Map.Entry<String, ApnRecord>> itor = h.records.entrySet().iterator();
            for (; itor.hasNext(); ) {
                Map.Entry<String, ApnRecord> entry = itor.next();
                ApnRecord record = entry.getValue();
                JSONObject iValue = new JSONObject();
                try {
                    iValue.put("lastCode", record.lastCode);
                    iValue.put("lastReqTime", record.lastReqTime);
                    root.put(entry.getKey(), iValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String value = root.toString();
            Prefs.save("apnrecords", value, true);
        }
    }

    @Override
    public void run() {
        // Automatic checking runs only when this setting is 1, with the check posted 100 ms later;
        // the dispatcher starts either way.
        int flag = SettingStore.getInt("http_platform_start_update_on", 0, 1, 0);
        if (flag == 1) {
            handler.removeCallbacks(checkTask);
            handler.postDelayed(checkTask, 100);
        }

        ((ServiceRegistry) dispatcher).start();
    }

    @Override
    public void refresh() {
        // Casts the hook registered as "settings", which must be present and be a SettingModule.
        SettingModule module = (SettingModule) modules.get("settings");
        module.refresh();
    }

    @Override
    public void flush() {
        SchedulerModule module = (SchedulerModule) modules.get("scheduler");
        module.flush();
    }

    /**
     * Outcome of the last request on one network. lastCode is 0 for success and otherwise a
     * negative client code or an HTTP status; lastReqTime is in elapsedRealtime milliseconds.
     */
    public class ApnRecord {

        public int lastCode;
        public long lastReqTime;
    }
}
