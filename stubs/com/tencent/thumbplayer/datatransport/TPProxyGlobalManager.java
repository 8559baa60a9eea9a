// Stand-in for the player SDK's com.tencent.thumbplayer.datatransport.TPProxyGlobalManager: one
// download proxy per service type. The proxy's offline download copies the task's URL (file: or
// http:) into its data folder (TPPlayerConfig.getProxyDataDir) as <file id>.mp4 (.hls for type 3),
// on a worker thread, telling the task's listener (TPListenerManager) the progress, then the
// finish or the error.
package com.tencent.thumbplayer.datatransport;

import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;
import com.tencent.thumbplayer.config.TPPlayerConfig;
import com.tencent.thumbplayer.core.downloadproxy.api.ITPDownloadProxy;
import com.tencent.thumbplayer.core.downloadproxy.api.ITPOfflineDownloadListener;
import com.tencent.thumbplayer.core.downloadproxy.apiinner.TPListenerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class TPProxyGlobalManager {
    private static final TPProxyGlobalManager INSTANCE = new TPProxyGlobalManager();
    private final Map<Integer, ITPProxyManagerAdapter> proxies = new ConcurrentHashMap<>();

    public static TPProxyGlobalManager getInstance() {
        return INSTANCE;
    }

    public ITPProxyManagerAdapter getPlayerProxy(int serviceType) {
        return proxies.computeIfAbsent(serviceType, type -> {
            DownloadProxy proxy = new DownloadProxy(type);
            return () -> proxy;
        });
    }

    static final class DownloadProxy implements ITPDownloadProxy {
        private final int serviceType;
        private final AtomicInteger nextId = new AtomicInteger(1);
        private final Map<Integer, TPDownloadParamData> tasks = new ConcurrentHashMap<>();

        DownloadProxy(int serviceType) {
            this.serviceType = serviceType;
        }

        /**
         * Only records the parameters and the listener under a new id, counting up from 1; nothing
         * is fetched until startTask. In the SDK the proxy's download work runs in its native
         * library, whereas here startTask copies the URL itself with a plain Java URLConnection on
         * a new thread.
         */
        @Override
        public int startOfflineDownload(String fileId, TPDownloadParamData param, ITPOfflineDownloadListener listener) {
            int id = nextId.getAndIncrement();
            tasks.put(id, param);
            if (listener != null) {
                TPListenerManager.getInstance().setOfflineDownloadListener(id, listener);
            }
            return id;
        }

        @Override
        public void startTask(int taskId) {
            TPDownloadParamData param = tasks.get(taskId);
            if (param == null) {
                return;
            }
            new Thread(() -> copy(taskId, param), "TPOfflineDownload-" + taskId).start();
        }

        private void copy(int taskId, TPDownloadParamData param) {
            String suffix = param.getDlType() == 3 ? ".hls" : ".mp4";
            File target = new File(TPPlayerConfig.getProxyDataDir(serviceType), param.getDownloadFileID() + suffix);
            long start = System.currentTimeMillis();
            try {
                URLConnection connection = new URL(param.getUrl()).openConnection();
                long total = connection.getContentLengthLong();
                byte[] buffer = new byte[16 * 1024];
                long done = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        if (!tasks.containsKey(taskId)) {
                            return;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        ITPOfflineDownloadListener listener = listener(taskId);
                        if (listener != null) {
                            long ms = Math.max(1, System.currentTimeMillis() - start);
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            listener.onDownloadProgressUpdate(percent, (int) (done * 8 / ms), done, total,
                                    target.getAbsolutePath());
                        }
                    }
                }
                tasks.remove(taskId);
                ITPOfflineDownloadListener listener = listener(taskId);
                if (listener != null) {
                    listener.onDownloadFinish();
                }
            } catch (Exception e) {
                tasks.remove(taskId);
                target.delete();
                ITPOfflineDownloadListener listener = listener(taskId);
                if (listener != null) {
                    listener.onDownloadError(1, -1, String.valueOf(e));
                }
            }
        }

        private static ITPOfflineDownloadListener listener(int taskId) {
            return TPListenerManager.getInstance().getOfflineDownloadListener(taskId);
        }

        @Override
        public void stopOfflineDownload(int taskId) {
            tasks.remove(taskId);
        }

        @Override
        public void removeStorageCache(String fileId) {
            String dataDir = TPPlayerConfig.getProxyDataDir(serviceType);
            new File(dataDir, fileId + ".mp4").delete();
            new File(dataDir, fileId + ".hls").delete();
        }
    }
}
