/*
 * Handles the HTTP reply to a strategy request. It parses the JSON into
 * HttpResult<UpgradeStrategy> and keeps a strategy only if it is newer than the installed build. A
 * kept strategy updates the cache through the requester's callback and is passed to the task
 * listener. Any other outcome posts an onReceivedNoStrategy event instead. The queue completion is
 * answered with true for every reply that arrives and with false when the request fails, so the
 * UpdateQueue can move on.
 */
package app.upgrade;

import android.util.Log;

import com.google.gson.Gson;
import com.tencent.upgrade.bean.HttpResult;
import com.tencent.upgrade.bean.ReportParam;
import com.tencent.upgrade.bean.UpgradeStrategy;

import java.lang.reflect.Type;
import java.util.HashMap;

import flutter.upgrade.UpgradeDispatcher;
import callback.UpgradeListener;
import http.HttpRequestHelper;
import task.UpdateCheckTask;
import app.util2.Assertions;
import logging.UpgradeLog;
// 从服务器申请更新策略时的回调类：处理回传信息、更新缓存、触发回调、上报接收结果
public class StrategyResponseHandler implements HttpRequestHelper.HttpCallback {
    public final UpdateStrategyRequester requester;
    public final UpdateCheckTask request;
    public final UpdateQueue.Completion resultCallback;

    public StrategyResponseHandler(UpdateStrategyRequester requester, UpdateCheckTask request,
                                   UpdateQueue.Completion resultCallback) {
        this.requester = requester;
        this.request = request;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onSuccess(String result) {
        UpgradeLog.info("UpdateCheckProcessor", "handleUpdateStrategyResult result = " + result);
        // The anonymous type subclass supplies the full generic type, so Gson builds the nested
        // UpgradeStrategy rather than a plain map.
        Type type = new StrategyResultType(requester).type;
        HttpResult httpResult = (HttpResult) new Gson().fromJson(result, type);
        UpgradeLog.info("UpdateCheckProcessor", "handleUpdateStrategyResult parsed result = " + httpResult);
        boolean received = false;
        // Only code 0 is treated as a usable reply; any other code, or an unparsed result, logs
        // error2 and counts as no strategy.
        if (httpResult != null && httpResult.getCode() == 0) {
            UpgradeStrategy data = (UpgradeStrategy) httpResult.getData();
            if (data != null && data.getApkBasicInfo() != null) {
                int versionCode = UpgradeSdk.getInstance().versionCode;
                int buildNo = UpgradeSdk.getInstance().buildNo;
                // The strategy must be newer than the running versionCode and buildNo; otherwise
                // received stays false.
                boolean laterThan = data.isLaterThan(versionCode, buildNo);
                Assertions.logUpgradeDebug("UpgradeStrategyFilter", "isNewStrategyValid currentVersionCode = " + versionCode
                        + ", currentBuildNo = " + buildNo + ", result = " + laterThan);
                if (laterThan) {
                    Assertions.logUpgradeDebug("UpdateCheckProcessor",
                            "handleUpdateStrategyResult get new strategy success, " + data.toString());
                    UpdateStrategyRequester.StrategyCallback callback = requester.callback;
                    if (callback != null) {
                        // The callback is cast to AppInfoStrategyCallback to reach the UpgradeSdk
                        // instance, so a callback of any other type fails here.
                        UpgradeSdk appInfo = ((AppInfoStrategyCallback) callback).appInfo;
                        Assertions.logUpgradeDebug("UpgradeManager", "updateCache");
                        UpgradeStrategy cached = appInfo.getStrategy();
                        String newTacticsId = data.getTacticsId();
                        String cachedTacticsId = cached.getTacticsId();
                        boolean updatedLater = data.getUpdateTime() > cached.getUpdateTime();
                        // 新策略有 id，且 id 不同或更新时间更晚
                        boolean strategyValid = newTacticsId != null && newTacticsId.length() != 0
                                && (!newTacticsId.equals(cachedTacticsId) || updatedLater);
                        boolean isNewer = data.isLaterThan(cached) || updatedLater;
                        Assertions.logUpgradeDebug("UpgradeStrategyFilter",
                                "strategy valid = " + strategyValid + ", new strategy is newer = " + isNewer);
                        String msg;
                        // A valid and newer strategy is saved, the pop counter goes back to 0, and
                        // a rcv event with result 0 is reported.
                        if (strategyValid && isNewer) {
                            appInfo.strategyCache.save(data);
                            DialogPopupState popupState = DialogPopupState.Holder.instance;
                            Assertions.logUpgradeDebug("PopFrequencyLimiter", "onNotifyNewStrategy");
                            popupState.dialogPopTime.set(0);
                            Assertions.logUpgradeDebug("ReportManager", "reportReceive");
                            new ReportParam().setEventType("rcv").setEventResult((byte) 0).report();
                            msg = "updateCache, update new strategy cache:" + data.toString();
                        } else {
                            // Otherwise the cached strategy gets updateReceiveMoment and is saved
                            // back. UpdateStrategyRequester compares getReceiveMoment with its
                            // cache timeout.
                            appInfo.getStrategy().updateReceiveMoment();
                            appInfo.strategyCache.save(appInfo.getStrategy());
                            msg = "updateCache, strategy cache needn't update";
                        }
                        Assertions.logUpgradeDebug("UpgradeManager", msg);
                    }
                    // The listener gets the fetched strategy even when the cache kept its old
                    // entry.
                    UpgradeListener listener = request.listener;
                    if (listener != null) {
                        ((UpgradeDispatcher) listener).onReceiveStrategy(data);
                    }
                    received = true;
                }
            }
            if (!received) {
                UpgradeLog.info("UpdateCheckProcessor",
                        "handleUpdateStrategyResult get invalid strategy, strategy = " + data);
            }
        } else {
            UpgradeLog.info("UpdateCheckProcessor", "handleUpdateStrategyResult error2, result = " + httpResult);
        }
        if (!received) {
            UpgradeListener listener = request.listener;
            if (listener != null) {
                UpgradeDispatcher dispatcher = (UpgradeDispatcher) listener;
                Log.d("UpgradeMgr", "onReceivedNoStrategy");
                // No-strategy events are sent as a map whose "event" key names the event.
                HashMap<String, Object> event = new HashMap<>();
                event.put("event", "onReceivedNoStrategy");
                dispatcher.postEvent(event);
            }
        }
        // true means a reply arrived and was handled, even if it held no usable strategy.
        if (resultCallback != null) ((UpdateQueueCompletion) resultCallback).onResult(true);
    }

    @Override
    public void onFail(int errorCode, String msg) {
        UpgradeLog.info("UpdateCheckProcessor", "doRequest onFail errorCode = " + errorCode
                + "  errorMsg = " + msg);
        UpgradeListener listener = request.listener;
        if (listener != null) ((UpgradeDispatcher) listener).onFail(errorCode, msg);
        // Network or server failures pass the error code and message to the listener and complete
        // the task with false.
        if (resultCallback != null) ((UpdateQueueCompletion) resultCallback).onResult(false);
    }
}
