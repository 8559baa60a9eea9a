/*
 * Sends the scheduler service's cached codes for the current network with the dispatch request. It
 * saves the reply's uploadScheduleRsp object back into that service. Flushing and saving are both
 * posted to the main handler as a ScheduleTask.
 */
package app.platform;

import app.access.NetworkState;

import diag.logconfig.AppEnv;
import service.ServiceRegistry;
import util.DataUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class ProxyScheduleModule implements PlatformHook, SchedulerModule {

    @Override
    public void flush() {
        // Posts a task with a null key and payload for the scheduler service to handle.
        AppEnv.mainHandler.post(new ScheduleTask(this, null, null));
    }

    @Override
    public void fillParams(RequestParams params) {
        JSONObject codes = null;
        try {
            codes = new JSONObject();
            String key = NetworkState.networkName;
            // The cache is keyed by network name; with nothing cached, an empty object is still
            // sent.
            String cacheValue = ((ServiceRegistry) PlatformHandler.instance.dispatcher).services.get("scheduler").getValue(key);
            if (cacheValue != null) {
                codes = new JSONObject(cacheValue);
            }
        } catch (JSONException e) {
            // Cached text that is not valid JSON sends no field at all.
            codes = null;
            e.printStackTrace();
        }
        if (codes != null) {
            params.params.put("proxyScheduleCodes", codes);
        }
    }

    @Override
    public void onResponse(JSONObject object) {
        try {
            JSONObject codes = object.optJSONObject("uploadScheduleRsp");
            if (codes != null) {
                String value = codes.toString();
                if (!DataUtils.isEmpty(value)) {
                    byte[] data = value.getBytes();
                    // The network name is read now, so the reply is saved under the network that
                    // was current when it arrived.
                    final String xKey = NetworkState.networkName;
                    AppEnv.mainHandler.post(new ScheduleTask(this, xKey, data));
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
