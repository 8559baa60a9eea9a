package com.tencent.rdelivery.reshub.core;

import android.app.Application;
import android.util.Log;

import com.tencent.raft.standard.log.IRLog;
import com.tencent.raft.standard.net.IRNetwork;
import com.tencent.rdelivery.reshub.api.ResHubParams;

/**
 * The ResHub core's shared state: the app context, the app it serves, the network it fetches
 * configs and files with, and its log.
 */
public class ResHubCore {
    public static final ResHubCore instance = new ResHubCore();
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

    public Application context;
    public ResHubParams params;
    public IRNetwork networkDelegate;

    public void init(Application context, ResHubParams params, IRNetwork networkDelegate) {
        this.context = context;
        this.params = params;
        this.networkDelegate = networkDelegate;
    }

    public boolean isInitialized() {
        return context != null && params != null && networkDelegate != null;
    }
}
