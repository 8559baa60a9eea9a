/*
 * Builds one pipe-separated report line from the event type, outcome and caller parameters, adds
 * network type, a device identifier, version, channel and timestamps, and hands it to
 * AbsReportAction.ReportRequest unless too many reports are pending. The device identifier is
 * cached in DataUtils.imei across calls.
 */
package app.report;

import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.log.Logger3;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import diag.logconfig.AppEnv;
import app.access.NetworkState;
import util.DataUtils;

public class HalleyReporter extends AbsReportAction {

    public static HalleyReporter instance = new HalleyReporter();

    @Override
    public void report(String type, boolean success, Map<String, String> params, boolean saveToDb, boolean isAgain) {
        // Codes 2 to 4 take NetworkState.extraInfo, and any other code leaves the literal text
        // "null".
        int reportNetword = NetworkState.networkType;
        String networkType = "null";
        if (reportNetword == 1) {
            networkType = "wifi";
        } else if (reportNetword == 2 || reportNetword == 3 || reportNetword == 4) {
            networkType = NetworkState.extraInfo;
        }
        String str2 = "";
        if (!TextUtils.isEmpty(str2)) {
            params.put("A1", str2);
        }
        String str4 = DataUtils.imei;
        // When a fetch is needed, API 26 and above use getImei and older versions use getDeviceId.
        // Any Throwable leaves the value empty, and then "UNKNOWN" is cached.
        if (DataUtils.shouldFetchImei(str4)) {
            str4 = "";
            try {
                TelephonyManager tm = (TelephonyManager) AppEnv.getContext().
                        getSystemService("phone");
                if (Build.VERSION.SDK_INT >= 26) {
                    str4 = tm.getImei();
                } else {
                    str4 = tm.getDeviceId();
                }
            } catch (Throwable e2) {
            }
            if (!TextUtils.isEmpty(str4)) {
                DataUtils.imei = str4;
            }
            if (TextUtils.isEmpty(DataUtils.imei)) {
                DataUtils.imei = "UNKNOWN";
            }
        }
        params.put("A2", DataUtils.imei);
        params.put("A10", ReportConfig.version);
        params.put("A9", ReportConfig.channel);
        StringBuilder sb = new StringBuilder();
        String time = DataUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS");
        String sourceTag = ReportConfig.sourceTag;
        try {
            // URL-encoding escapes any "|" in the tag, so the tag cannot shift the field layout.
            // On failure the raw tag is kept.
            sourceTag = URLEncoder.encode(sourceTag, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The field order is fixed. For example, type "login", success true on wifi gives
        // "<time>|INFO||<productId>|||<tag>||upload_ip||wifi|login|true|0|0|".
        String data = sb.append(time + "|")
                .append("INFO|")
                .append("|")
                .append(ReportConfig.productId + "|")
                .append("|")
                .append("|")
                .append(sourceTag + "|")
                .append("|")
                .append("upload_ip|")
                .append("|")
                .append(networkType + "|")
                .append(type + "|")
                .append(success + "|")
                .append("0|")
                .append("0|").toString();
        StringBuilder sb2 = new StringBuilder();
        Set<String> keySet = params.keySet();
        String substring = "";
        if (keySet != null) {
            for (String key : keySet) {
                sb2.append("&").append(key).append("=").append(params.get(key));
            }
            // By now params always holds A2, A10 and A9, so sb2 is non-empty and substring(1) only
            // drops the leading "&".
            substring = sb2.substring(1);
            sb2.setLength(0);
        }
        data = data + substring + "|" + (DataUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "|") + "upload_time";
        try {
            // getAndIncrement returns the count before this report, so data is dropped once more
            // than maxPending are already pending. The decrement gives back this report's slot.
            if (pendingCount.getAndIncrement() > maxPending) {
                Logger3.error("AbsReportAction", "queue in halleyReportThread is full, abandon report data");
                pendingCount.decrementAndGet();
                return;
            }
            new AbsReportAction.ReportRequest(data,saveToDb,isAgain).send(false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
