/*
 * Caches per-network proxy schedules parsed from JSON bytes kept in a ScheduleStore, keyed by
 * network name. saveData writes bytes into the store and posts a ScheduleParseTask to the main
 * handler. That task reads the bytes for the current network, runs parseScheduleUnit on each unit
 * under "proxyResult" and fills schedules. querySchedule filters the cached list by apn, and posts
 * a parse task if the cache is still null. getValue reads the same stored JSON directly and
 * returns only each unit's schedule code, and refresh hands off to the platform's "scheduler"
 * module.
 */
package schedule;

import android.text.TextUtils;

import app.access.AccessIP;
import app.access.NetworkState;
import app.access.ProxyIP;
import app.access.ScheduleInfo;
import app.log.Logger3;
import app.platform.PlatformHandler;
import app.platform.SchedulerModule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import diag.logconfig.AppEnv;
import service.ServiceRegistry;
import util.DataUtils;

public class ScheduleClient implements ConfigClient, ScheduleService {

    /**
     * Stays null until a ScheduleParseTask builds at least one valid unit, and is then replaced as
     * a whole list.
     */
    public List<ScheduleInfo> schedules;
    public ScheduleStore store = new ScheduleStore("ScheduleClient");
    public ScheduleService.ScheduleListener listener;

    @Override
    public List<ScheduleInfo> querySchedule(String apn) {
        // A query before any parse schedules one on the main handler and returns null, so callers
        // must query again later.
        if (schedules==null) {
            AppEnv.mainHandler.post(new ScheduleParseTask(this));
            return null;
        }
        List<ScheduleInfo> matched = new ArrayList<ScheduleInfo>();

        for(int i=0;i<schedules.size();i++) {
            // ScheduleParseTask stamps apn with the network name current at parse time, so entries
            // match only that network.
            if (schedules.get(i).apn.equals(apn)) {

                matched.add(schedules.get(i));
            }
        }


        // No match returns null, not an empty list, just like the not-yet-parsed case.
        if (matched.size()>0) {
            return matched;
        }
        Logger3.info("ScheduleClient", "querySchedule return null for apn:" + apn);
        return null;
    }

    @Override
    public void saveData(String config, byte[] data) {
        // without input, fall back to the schedule stored for the current network
        if (DataUtils.isEmpty(config) || DataUtils.isEmpty(data)) {
            // Refreshes the network state so networkName names the current network before it is
            // used as the store key.
            NetworkState.refreshNetworkState();
            config = NetworkState.networkName;
            data = store.read(config);
        }
        synchronized (store) {
            // The write is skipped when the config is empty or the data is null, for example when
            // nothing was stored for the current network.
            if (!TextUtils.isEmpty(config) && data != null) {
                store.storage.write(config, data);
            }
        }
        // Posted even when nothing was written, so any data already stored for the current network
        // is parsed again.
        AppEnv.mainHandler.post(new ScheduleParseTask(this));
    }

    @Override
    public void onUpdate(String owner, String property) {

    }

    @Override
    public void refresh() {
        // Assumes the platform is a PlatformHandler and that its modules map holds a
        // SchedulerModule under "scheduler".
        SchedulerModule sm = (SchedulerModule) ((PlatformHandler) ServiceRegistry.instance.platform).modules.get("scheduler");
        sm.refresh();
    }

    @Override
    public String getValue(String apn) {
        JSONObject codesJSON = new JSONObject();
        try {
            // Example: stored {"proxyResult":{"u1":{"proxyScheduleCode":"A"}}} returns {"u1":"A"}.
            byte[] data = store.read(apn);
            JSONObject scheduleJSON = DataUtils.isEmpty(data)?null:(new JSONObject(new String(data)));

            if (scheduleJSON != null) {
                JSONObject proxyResultJSON = scheduleJSON.optJSONObject("proxyResult");
                if (proxyResultJSON != null) {
                    Iterator<String> keys = proxyResultJSON.keys();
                    while (keys.hasNext()) {
                        String unit = keys.next();
                        // A unit value that is not an object makes codeJSON null, and the
                        // exception is caught below, so any codes already collected are still
                        // returned.
                        JSONObject codeJSON = proxyResultJSON.optJSONObject(unit);
                        codesJSON.put(unit, codeJSON.optString("proxyScheduleCode"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null rather than "{}" when no codes were found or when the data was absent or
        // unparsable.
        return codesJSON.length()>0?codesJSON.toString():null;
    }

    /**
     * Returns null when proxyDomain is empty or accessIplist is missing. Otherwise it returns a
     * schedule whose accIpList holds only the entries that pass every check, and that list may be
     * empty.
     */
    public ScheduleInfo parseScheduleUnit(JSONObject codeJSON) throws JSONException {
        ScheduleInfo schedule = new ScheduleInfo();
        String proxyDomain = codeJSON.optString("proxyDomain");
        String scheduleCode = codeJSON.optString("proxyScheduleCode");
        if (!DataUtils.isEmpty(proxyDomain)) {
            schedule.proxyDomain = proxyDomain;
            schedule.proxyScheduleCode = scheduleCode;
        } else {
            Logger3.warn("ScheduleClient", "parseScheduleUnit proxyDomain parse fail..");
            return null;
        }

        int code = codeJSON.optInt("code");
        JSONArray accessIpJSON = codeJSON.optJSONArray("accessIplist");
        if (accessIpJSON != null) {
            for (int ai = 0; ai< accessIpJSON.length(); ai++) {
                // An element that is not an object throws JSONException, which propagates out of
                // this method and abandons the whole unit.
                JSONObject ipJSON = accessIpJSON.getJSONObject(ai);
                String ip = ipJSON.optString("ip");
                // Each failed check logs the problem and skips only that access entry; the rest of
                // the unit is still parsed.
                if (!netutil.IpUtils.isIpv4Address(ip)) {
                    Logger3.error("ScheduleClient", "fail to parse acc ip:" + ip);
                    continue;
                }

                int port = ipJSON.optInt("port");
                // optInt gives 0 for a missing port, and 0 passes this 0..65535 range check.
                if (!(port >= 0 && port <= 65535)) {
                    Logger3.error("ScheduleClient", "fail to parse acc port:" + port);
                    continue;
                }

                int type = ipJSON.optInt("type");
                int protocol = ipJSON.optInt("protocol");
                AccessIP accessIP = new AccessIP();
                accessIP.ip = ip;
                accessIP.port = port;
                accessIP.protocol = protocol;
                accessIP.type = type;
                JSONArray proxyIpList = ipJSON.optJSONArray("proxyIpList");
                // Every access entry needs at least one proxy, and only the first element of
                // proxyIpList is used.
                if (proxyIpList == null || proxyIpList.length()<1) {
                    Logger3.error("ScheduleClient", "fail to parse proxyIpList in accessIp:" + proxyIpList);
                    continue;
                }

                JSONObject proxyJSON = proxyIpList.getJSONObject(0);
                String proxyIP = proxyJSON.optString("ip");
                if (!netutil.IpUtils.isIpv4Address(proxyIP)) {
                    Logger3.error("ScheduleClient", "fail to parse proxy ip:" + proxyIP);
                    continue;
                }

                int proxyPort = proxyJSON.optInt("port");
                if (!(proxyPort >= 0 && proxyPort <= 65535)) {
                    Logger3.error("ScheduleClient", "fail to parse proxy port:" + proxyPort);
                    continue;
                }

                int proxyType = proxyJSON.optInt("type");
                int proxyProtocol = proxyJSON.optInt("protocol");
                ProxyIP proxy = new ProxyIP();
                accessIP.proxyIP = proxy;
                proxy.ip = proxyIP;
                proxy.port = proxyPort;
                proxy.type = proxyType;
                proxy.protocol = proxyProtocol;
                schedule.accIpList.add(accessIP);
            }

        } else {
            Logger3.warn("ScheduleClient", "parseScheduleUnit accessIplist parse fail.. when scheduleCode:" + scheduleCode);
            return null;
        }
        return schedule;
    }

    @Override
    public void setListener(ScheduleListener listener) {
        this.listener = listener;
    }
}
