package g8;

import android.util.Log;

import com.tencent.open.b.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the QQ Connect SDK's report queue: the app details the SDK adds to each report,
 * the reports queued before those were known, and the live list. It sends nothing; a report is
 * logged and kept.
 */
public class ReportManager {
    private static final ReportManager instance = new ReportManager();

    public String appId;
    public String appName;
    public String appVer;
    public String pkgName;
    public String qqInstalled;
    public String qqVer;
    public String openId;
    public final List<c_2> dirtyReports = new ArrayList<>();
    public final List<c_2> reports = new ArrayList<>();

    public static ReportManager getInstance() {
        return instance;
    }

    public void report(String name, String detail, Object value, Object extra) {
        c_2 report = new c_2();
        report.b.put("name", name);
        report.b.put("detail", detail);
        report.b.put("value", String.valueOf(value));
        report.b.put("time", String.valueOf(System.currentTimeMillis()));
        report.b.put("appid", appId);
        reports.add(report);
        Log.d("AttaReporter", String.valueOf(report));
    }
}
