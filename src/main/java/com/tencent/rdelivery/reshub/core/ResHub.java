/*
 * Serves resources from the local cache or starts a fetch. get returns the saved config, which
 * also serves as the LoadStats, and rejects it on request when its file's MD5 no longer matches.
 * load records every caller in ResCache.pendingRequests under the resource id. Only the first
 * caller for an id starts a FetchTask; ResInfo.finish later removes the list and completes each
 * waiter.
 */
package com.tencent.rdelivery.reshub.core;

import com.tencent.rdelivery.reshub.api.IResHub;
import com.tencent.rdelivery.reshub.api.LoadCallback;
import com.tencent.rdelivery.reshub.api.LoadStats;
import com.tencent.rdelivery.reshub.fetch.FetchTask;

import java.util.ArrayList;

import resource.FileUtils;
import resource.ResConfig;

/**
 * The hub over ResHubCore: a load of an id already under way waits for it instead of fetching
 * again.
 */
public class ResHub implements IResHub {

    @Override
    public LoadStats get(String resId, boolean checkFile) {
        ResConfig config = ResCache.local(resId);
        // With checkFile false, a config is returned even if its file is gone or changed.
        if (config == null || (checkFile && !FileUtils.verifyMd5(config.localPath, config.md5))) {
            return null;
        }
        return config;
    }

    @Override
    public void load(String resId, LoadCallback callback) {
        ResInfo req = new ResInfo(resId, callback);
        // The check and the insert share one lock, so two concurrent loads of the same id cannot
        // both start a fetch; the fetch itself starts after the lock is released.
        synchronized (ResCache.pendingRequests) {
            ArrayList<ResInfo> waiting = ResCache.pendingRequests.get(resId);
            if (waiting != null) {
                waiting.add(req);
                return;
            }
            waiting = new ArrayList<>();
            waiting.add(req);
            ResCache.pendingRequests.put(resId, waiting);
        }
        new FetchTask(req).start();
    }
}
