/*
 * Adds common fields to tracking parameter maps whenever the reporting framework creates or
 * updates them. Both callbacks call addCommonParams, which writes each field through putParam, so
 * a missing or empty value leaves its key out instead of storing null or "". The channel id is
 * looked up through SVChannelIdHelper using the logged-in account's video user id, and each put
 * and skip is reported through logDebug.
 */
package briviro;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqlive.log.Logger;
import com.tencent.qqlive.modules.vb.log.LogConfig;
import com.tencent.qqlive.modules.vb.log.LogDispatcher;
import com.tencent.qqlive.modules.vb.log.VbLogger;
import com.tencent.qqlive.modules.vb.loginservice.AccountInfo;
import com.tencent.storyverse.qimei.SVQimeiService;

import java.util.Map;

import com.tencent.qqlive.modules.vb.wrapperloginservice.IVBWrapperLoginService;
import com.tencent.raft.raftframework.RAFT;
import reportparams.ReportParamsCallback;

/**
 * 埋点上报参数额外补充
 */
public class DTParamsProvider implements ReportParamsCallback {

    @Override
    public void onEvent(String s, Map<String, Object> map) {

    }


    public final void addCommonParams(Map<String, Object> params) {
        // 0 app版本号 1 用户vuid 2 渠道id 3 qimei36 4 系统版本
        putParam(params, "app_vr", "1.0.20.10179");
        // User id and channel id are added only when the login service returns an account; without
        // one the map gets just the app version, qimei36 and OS version.
        AccountInfo loginAccountInfo = RAFT.get(IVBWrapperLoginService.class).getLoginAccountInfo();
        if (loginAccountInfo != null) {
            putParam(params, "vuserid", loginAccountInfo.getVideoUserId());

            // The channel id comes from SVChannelIdHelper's memory cache or its KV store, keyed by
            // the same video user id.
            putParam(params, "channel_id", SVChannelIdHelper.getChannelId(loginAccountInfo.getVideoUserId()));
        }
        putParam(params, "qimei36", SVQimeiService.getQimei());
        // SDK_INT is stored as a string, for example API level 33 becomes "33".
        putParam(params, "os_vrsn", String.valueOf(Build.VERSION.SDK_INT));
    }

    @Override
    public void onCreateParams(Map<String, Object> map) {
        addCommonParams(map);
    }

    @Override
    public void onUpdateParams(Map<String, Object> map) {
        addCommonParams(map);
    }

    /**
     * A put is skipped, with a debug log, when the map is null, the key is empty, the value is
     * null or the value is an empty String. Any other value, including non-String objects, is
     * stored as given and replaces an existing entry under the same key.
     */
    public void putParam(Map<String, Object> params, String key, Object value) {
        if (params == null) {
            logDebug("params is null , ignore");
            return;
        }
        if (TextUtils.isEmpty(key)) {
            logDebug("params is null , ignore");
            return;
        }

        if (value == null) {
            logDebug("value is null , ignore key = " + key);
            return;
        }

        if (value instanceof String && TextUtils.isEmpty((String) value)) {
            logDebug("value is empty , ignore key = " + key);
            return;
        }

        params.put(key, value);
    }

    /**
     * Always writes to Logger at level 2, and also dispatches to LogDispatcher listeners only when
     * VbLogger has a config with both logcat writing and listener dispatch enabled.
     */
    public final void logDebug(String message) {
        Logger.getInstance().log(null, "DTParamsProvider", message, 2);
        LogConfig config = VbLogger.config;
        if (config != null && config.writeToLogcat && config.dispatchToListeners) {
            LogDispatcher.dispatch(new String[]{"DTParamsProvider"}, message);
        }
    }
}
