/*
 * Prints each tracking report to logcat under one tag (app key, event key, source, then every
 * string and raw parameter) and then sends it to Beacon as a real-time event. Only the string
 * params map goes into the Beacon event; raw params appear in the log but are not sent.
 */
package briviro;

import android.util.Log;

import com.tencent.beacon.event.open.BeaconEvent;
import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.beacon.event.open.EventType;

import java.util.Map;

import reportsink.ReportData;
import reportsink.ReportSink;

/**
 * 向 logcat 中打印埋点上报的各个事件和对应的参数，并通过 Beacon 实时上报。
 */
public class BriviRoLogger implements ReportSink {


    private static String TAG = "[DT-Report]";

    @Override
    public void report2(ReportData reportData) {
        // The dashed line marks where one report's block of log lines starts, so consecutive
        // reports can be told apart in logcat.
        Log.d(TAG, "---------------------------------------");
        String appKey = reportData.appKey;
        String key = reportData.key;
        Object source = reportData.source;
        Map<String, String> params = reportData.params;
        Log.d(TAG, "DT-Report [appkey]:" + appKey);
        Log.d(TAG, "DT-Report [key]:" + key);
        Log.d(TAG, "DT-Report [source]:" + source);
        // Null or empty maps are skipped, so a report without parameters logs only its header
        // lines.
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()
            ) {
                Log.d(TAG, "DT-Param" + " [" + entry.getKey() + "]:" + entry.getValue());
            }
        }
        Map<String, Object> rawParams = reportData.rawParams;
        if (rawParams != null && !rawParams.isEmpty()) {
            for (Map.Entry<String, Object> entry : rawParams.entrySet()
            ) {
                Log.d(TAG, "DT-RawParam" + " [" + entry.getKey() + "]:" + entry.getValue());
            }
        }

        // Event code, params and app key are copied straight from the report, so a null key or
        // params map reaches the Beacon builder unchanged.
        BeaconEvent beaconEvent = BeaconEvent
                .builder()
                .withCode(key)
                .withParams(params)
                .withAppKey(appKey)
                .withType(EventType.REALTIME)
                .build();

        BeaconReport.getInstance().report(beaconEvent);

    }
}
