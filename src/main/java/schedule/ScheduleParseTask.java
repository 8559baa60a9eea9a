/*
 * Rebuilds ScheduleClient's schedule cache from the bytes stored under the current network name.
 * Each unit under "proxyResult" is parsed with parseScheduleUnit and stamped with its unit key,
 * the apn and the shared "ipInfo" string. The list is published only when it is non-empty.
 * Publishing then notifies through the client's listener by casting it to ScheduleObserver and
 * calling refreshSchedule on its outer AccessIPManager.
 */
package schedule;

import app.access.AccessIPManager;
import app.access.NetworkState;
import app.access.ScheduleInfo;
import app.access.ScheduleObserver;
import app.log.Logger3;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

import util.DataUtils;

public class ScheduleParseTask implements Runnable {
    public final ScheduleClient client;

    public ScheduleParseTask(ScheduleClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        // The network name is read once, so the store key and the apn stamped on each schedule
        // agree.
        String apn = NetworkState.networkName;
        ScheduleClient scheduleClient = client;
        byte[] data = scheduleClient.store.read(apn);
        // When nothing is stored, the existing schedules stay untouched.
        if (DataUtils.isEmpty(data)) return;

        try {
            JSONObject scheduleJSON = new JSONObject(new String(data));
            ArrayList<ScheduleInfo> scheduleList = new ArrayList<>();
            Logger3.debug("ScheduleClient", "apn:" + apn + " schedule info:" + scheduleJSON.toString());
            String ipInfo = scheduleJSON.optString("ipInfo");
            JSONObject proxyResultJSON = scheduleJSON.optJSONObject("proxyResult");
            if (proxyResultJSON != null) {
                Iterator<String> keys = proxyResultJSON.keys();
                while (keys.hasNext()) {
                    String unit = keys.next();
                    JSONObject codeJSON = proxyResultJSON.optJSONObject(unit);
                    if (codeJSON != null) {
                        ScheduleInfo schedule = scheduleClient.parseScheduleUnit(codeJSON);
                        if (schedule != null) {
                            schedule.unit = unit;
                            schedule.apn = apn;
                            schedule.ipInfo = ipInfo;
                            scheduleList.add(schedule);
                        }
                    }
                }
            }
            // An empty result keeps the previous schedules instead of clearing them.
            if (scheduleList.size()>0) {
                scheduleClient.schedules = scheduleList;
                ScheduleService.ScheduleListener listener = scheduleClient.listener;
                if (listener != null) {
                    // A listener that is not a ScheduleObserver throws ClassCastException, which
                    // the catch below absorbs after schedules is already set.
                    AccessIPManager outer = ((ScheduleObserver) listener).outer;
                    outer.refreshSchedule();
                    Logger3.debug("AccessIPMgr", "onScheduleInfoUpdate");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
