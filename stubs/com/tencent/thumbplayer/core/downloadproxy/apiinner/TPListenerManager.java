// Stand-in for the player SDK's com.tencent.thumbplayer.core.downloadproxy.apiinner.TPListenerManager:
// the offline download listeners by proxy task id, and the report listener (no
// reports are made here).
package com.tencent.thumbplayer.core.downloadproxy.apiinner;

import com.tencent.thumbplayer.core.downloadproxy.api.ITPDownloadListener;
import com.tencent.thumbplayer.core.downloadproxy.api.ITPOfflineDownloadListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TPListenerManager {
    private static final TPListenerManager INSTANCE = new TPListenerManager();
    private final Map<Integer, ITPOfflineDownloadListener> offlineListeners = new ConcurrentHashMap<>();

    public static TPListenerManager getInstance() {
        return INSTANCE;
    }

    public void setOfflineDownloadListener(int taskId, ITPOfflineDownloadListener listener) {
        offlineListeners.put(taskId, listener);
    }

    public void removeOfflineDownloadListener(int taskId) {
        offlineListeners.remove(taskId);
    }

    public ITPOfflineDownloadListener getOfflineDownloadListener(int taskId) {
        return offlineListeners.get(taskId);
    }

    public void setDownloadListener(ITPDownloadListener listener) {
    }
}
