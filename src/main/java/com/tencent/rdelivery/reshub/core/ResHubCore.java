package com.tencent.rdelivery.reshub.core;

import android.app.Application;
import android.util.Log;

import com.tencent.raft.standard.log.IRLog;
import com.tencent.raft.standard.net.IRDownload;
import com.tencent.raft.standard.net.IRNetwork;
import com.tencent.raft.standard.report.IRReport;
import com.tencent.rdelivery.reshub.api.ResHubParams;

import java.util.Map;

/**
 * The ResHub core's shared state: the app context, the app it serves, the network it fetches
 * configs and files with, and its log.
 */
public class ResHubCore {
    public static final ResHubCore instance = new ResHubCore();
    /**
     * Replaceable; by default it writes to Android's log.
     */
    public static IRLog log = new IRLog() {
        @Override
        public void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }
    };

    /** What the app hands the hub: the parameters sent with every report. */
    public interface Dependency {
        Map<String, String> provideGlobalParams();
    }

    public static Dependency dependency;

    public Application context;
    public ResHubParams params;
    public IRNetwork networkDelegate;
    public IRDownload downloadDelegate;
    public IRReport reportDelegate;

    /**
     * Must run before any load: ResCache and FetchTask read context, params and networkDelegate
     * without checks.
     */
    public void init(Application context, ResHubParams params, IRNetwork networkDelegate) {
        this.context = context;
        this.params = params;
        this.networkDelegate = networkDelegate;
    }

    public boolean isInitialized() {
        // The download and report delegates are not needed to count as initialized.
        return context != null && params != null && networkDelegate != null;
    }
}
