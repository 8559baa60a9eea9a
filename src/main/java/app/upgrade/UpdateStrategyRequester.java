/*
 * Runs update-check tasks from an UpdateQueue. Unless a task forces a refresh, a fresh cached
 * strategy newer than the installed build is returned at once. Otherwise a JSON POST is sent whose
 * reply is handled by StrategyResponseHandler. Both paths notify the task's listener and answer
 * the queue completion.
 */
package app.upgrade;

import com.tencent.upgrade.bean.HttpPostParams;
import com.tencent.upgrade.bean.UpgradeStrategy;

import java.util.Map;

import org.json.JSONObject;

import flutter.upgrade.UpgradeDispatcher;
import callback.UpgradeListener;
import header.HeaderUtils;
import http.HttpRequestHelper;
import task.UpdateCheckTask;
import app.util2.Assertions;
import logging.UpgradeLog;
// 更新策略请求类：检查是否有策略强制刷新、是否使用缓存、开发环境还是正式环境、获得策略后触发回调
public class UpdateStrategyRequester {
    /**
     * The queue created in the constructor; each task it runs is passed to the listener defined
     * there.
     */
    public UpdateQueue client;
    /**
     * StrategyResponseHandler casts this to AppInfoStrategyCallback, so callers must pass that
     * type.
     */
    public StrategyCallback callback;
    public boolean useDevEnv;  // 是否使用开发环境

    public UpdateStrategyRequester(boolean useDevEnv, StrategyCallback callback) {
        UpdateQueue.TaskListener taskListener = new UpdateQueue.TaskListener() {
            public void onTask(UpdateCheckTask updateCheckTask, UpdateQueue.Completion completion) {
                boolean useCache = false;
                if (!updateCheckTask.forceRefresh) {  // 该Task不强制刷新，则优先使用缓存
                    UpgradeStrategy mCurrCacheStrategy = UpgradeSdk.getInstance().getStrategy();
                    boolean cacheInvalid = true;
                    // The default cache object marks that no strategy has been stored yet, so a
                    // network request follows.
                    if (UpgradeStrategy.getDefaultCache().equals(mCurrCacheStrategy)) {
                        Assertions.logUpgradeDebug("CachedStrategyFilter", "isLocalCachedStrategyInvalid,cache strategy is empty");
                    } else {
                        long interval = System.currentTimeMillis() - mCurrCacheStrategy.getReceiveMoment();  // 距上次接收策略的时长
                        // A negative cacheTimeout falls back to 86400000 ms, which is one day. A
                        // strategy received 25 hours earlier, 90000000 ms ago, is past the limit
                        // and is fetched again.
                        if (interval > (UpgradeSdk.getInstance().cacheTimeout < 0L ? 86400000L : UpgradeSdk.getInstance().cacheTimeout)) {
                            Assertions.logUpgradeDebug("CachedStrategyFilter", "isLocalCachedStrategyInvalid,cache strategy is timeout, interval = " + interval);
                        } else if (mCurrCacheStrategy.isLaterThan(UpgradeSdk.getInstance().versionCode, UpgradeSdk.getInstance().buildNo)) {  // 缓存有效则使用
                            Assertions.logUpgradeDebug("CachedStrategyFilter", "isLocalCachedStrategyInvalid,cache strategy is valid ");
                            cacheInvalid = false;
                        } else {
                            Assertions.logUpgradeDebug("CachedStrategyFilter", "isLocalCachedStrategyInvalid,cache strategy is deprecated");
                        }
                    }
                    useCache = !cacheInvalid;
                }
                // On a cache hit no request is sent: the listener gets the cached strategy and the
                // task completes with true.
                if (useCache) {  // 使用缓存
                    UpgradeLog.info("UpdateCheckProcessor", "doRequest use cached strategy");
                    UpgradeListener upgradeListener = updateCheckTask.listener;
                    if (upgradeListener != null) {
                        ((UpgradeDispatcher) upgradeListener).onReceiveStrategy(UpgradeSdk.getInstance().getStrategy());
                    }
                    if (completion != null) {
                        ((UpdateQueueCompletion) completion).onResult(true);
                    }
                    return;
                }
                // useDevEnv is read when each task runs, so it picks between the development and
                // release endpoints at that point.
                String updateStrategyUrl = UpdateStrategyRequester.this.useDevEnv ? "https://dev.release.qq.com/gray/queryTactics"
                        : "https://r.release.qq.com/gray/queryTactics";  // 开发环境 / 正式环境
                httpPostToGetStrategyInfoInner(updateStrategyUrl, updateCheckTask.headers, updateCheckTask, completion);
            }
        };
        client = new UpdateQueue(taskListener);
        this.useDevEnv = useDevEnv;
        this.callback = callback;
    }

    /**
     * The interface has no methods; the handler reaches the implementation through a cast.
     */
    public interface StrategyCallback {
    }

    // 向服务器申请更新策略
    private void httpPostToGetStrategyInfoInner(String url, Map<String, String> headers,
                                                UpdateCheckTask request, UpdateQueue.Completion completion) {
        HttpPostParams params = new HttpPostParams(HttpPostParams.ContentType.JSON);
        JSONObject jsonObj = new JSONObject();
        UpgradeStrategy upgradeStrategy = UpgradeSdk.getInstance().getStrategy();
        params.addHeadParams(HeaderUtils.buildHeaders(headers));
        try {
            // The body sends the cached tactics id, the current time and strategy type 1.
            jsonObj.put("localTacticsId", upgradeStrategy.getTacticsId());
            jsonObj.put("localTacticsTime", System.currentTimeMillis());
            jsonObj.put("strategyType", 1);
            params.jsonContent(jsonObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.print();
        // The response handler gets this requester, the task and its completion so it can update
        // the cache and finish the queued task.
        HttpRequestHelper.post(url, params, new StrategyResponseHandler(this, request, completion));
    }
}
