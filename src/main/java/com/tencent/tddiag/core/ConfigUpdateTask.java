/*
 * Fetches the remote log configuration and hands the outcome to its ConfigManager. It reads the
 * last stored config version for the client's guid, then requests the config with the manager's
 * app credentials and short-term color state. On success it calls onUpdate; on failure it calls
 * reportUpdateFail with a reason code (1 for I/O, 2 for a server error, 3 for bad JSON) and the
 * elapsed time. Without network it only logs and returns.
 */
package com.tencent.tddiag.core;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;
import com.google.gson.JsonSyntaxException;
import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;
import com.tencent.tddiag.protocol.ClientInfo;
import com.tencent.tddiag.protocol.LoggerAdapter;
import com.tencent.tddiag.protocol.RspGetLogConfig;
import com.tencent.tddiag.util.RequestUtil;
import logger.LoggerHolder;
import diag.logconfig.AppEnv;

import java.io.IOException;

public final class ConfigUpdateTask implements Runnable {

    public final ConfigManager configManager;

    public final ClientInfo clientInfo;

    /**
     * Must come from SystemClock.elapsedRealtime, since the cost is that clock minus this value;
     * e.g. a task started at 10000 and finished at 10350 reports 350 ms.
     */
    public final long startTimeMillis;

    /**
     * Passed through unchanged to onUpdate and to reportUpdateFail.
     */
    public final int sourceType;

    @Override
    public final void run() {
        String version = "0";

        try {
            RequestUtil requestUtil = RequestUtil.INSTANCE;
            Context context = configManager.context;
            if (requestUtil.isNetworkAvailable(context)) {
                try {
                    // The version is stored per guid under the key version_<guid>. A missing entry
                    // gives 0, and a stored value that is not a string throws ClassCastException,
                    // which leaves version at 0.
                    String tempVersion = configManager.getSharedPrefs().getString("version_" + clientInfo.guid, "0");
                    // A null read throws here, and the outer Throwable catch handles it.
                    if (tempVersion == null) {
                        Intrinsics.throwNpe();
                    }

                    version = tempVersion;
                } catch (ClassCastException ignored) {
                }

                String msg = "update version=" + version;
                LoggerAdapter logger = LoggerHolder.logger;
                if (logger != null) {
                    logger.printDiagnoseLog("tddiag.cfgMgr", msg, null);
                } else {
                    Log.i("tddiag.cfgMgr", msg);
                }
                try {
                    // makes the IOException catch below legal
                    if (false) {
                        throw (IOException) null;
                    }
                    ConfigManager manager = configManager;
                    String appId = manager.appId;
                    String appKey = manager.appKey;
                    ClientInfo clientInfo = ConfigUpdateTask.this.clientInfo;
                    boolean colorStateEnabled = manager.shortTermColorState.enabled;
                    // Sends the stored version and the short-term color flag along with the
                    // credentials and client info.
                    RspGetLogConfig rspGetLogConfig = AppEnv.fetchLogConfig(appId, appKey, clientInfo, colorStateEnabled, version);
                    long costMillis = SystemClock.elapsedRealtime() - startTimeMillis;
                    // Only a server code of 0 counts as success. Any other code is reported as
                    // reason 2 with the text code, space, msg; e.g. code 5 with msg bad gives "5
                    // bad".
                    if (rspGetLogConfig.code == 0) {
                        configManager.onUpdate(rspGetLogConfig, clientInfo, costMillis, sourceType);
                        return;
                    }

                    msg = rspGetLogConfig.code + " " + rspGetLogConfig.msg;
                    configManager.reportUpdateFail(2, clientInfo, costMillis, sourceType, msg);
                } catch (IOException e) {
                    logger = LoggerHolder.logger;
                    if (logger != null) {
                        logger.printDiagnoseLog("tddiag.cfgMgr", "getLogConfig error", e);
                    } else {
                        Log.e("tddiag.cfgMgr", "getLogConfig error", e);
                    }
                    // Reason 1 marks transport failures, with the cost measured at the moment of
                    // failure.
                    configManager.reportUpdateFail(1, clientInfo, SystemClock.elapsedRealtime() - startTimeMillis, sourceType, e.toString());
                } catch (JsonSyntaxException e) {
                    logger = LoggerHolder.logger;
                    if (logger != null) {
                        logger.printDiagnoseLog("tddiag.cfgMgr", "getLogConfig error", e);
                    } else {
                        Log.e("tddiag.cfgMgr", "getLogConfig error", e);
                    }
                    // Reason 3 marks a response that could not be parsed as JSON.
                    configManager.reportUpdateFail(3, clientInfo, SystemClock.elapsedRealtime() - startTimeMillis, sourceType, e.toString());
                }
                // Every path that passed the network check ends here, so the no-network log below
                // runs only when that check fails.
                return;
            }

            LoggerAdapter logger = LoggerHolder.logger;
            if (logger != null) {
                logger.printDiagnoseLog("tddiag.cfgMgr", "skip update due to no network", null);
            } else {
                Log.i("tddiag.cfgMgr", "skip update due to no network");
            }
        } catch (Throwable t) {
            // The error is rethrown unless DebugConfig.isDebug is exactly Boolean.FALSE. For
            // example, a null isDebug makes areEqual false, so the error still propagates; only
            // FALSE reduces it to a printed stack trace.
            if (!Intrinsics.areEqual(DebugConfig.isDebug, Boolean.FALSE)) {
                throw t;
            }
            t.printStackTrace();
        }
    }

    public ConfigUpdateTask(ConfigManager configManager, ClientInfo clientInfo, long startTimeMillis, int sourceType) {
        this.configManager = configManager;
        this.clientInfo = clientInfo;
        this.startTimeMillis = startTimeMillis;
        this.sourceType = sourceType;
    }
}
