/*
 * Hands out one cached KvStore per file name, creating it on first request from the process name,
 * executor and exception reporter in VbkvConfig, and throws when any of those is unset. The method
 * is synchronized on the class, the same lock the broadcast receiver takes when it reads stores.
 */
package app.kv;

import android.text.TextUtils;

import java.util.HashMap;

import app.support.PhotoHelper;

public class KvStoreRegistry {
    public static HashMap<String, KvStore> stores = new HashMap<>(4);

    public synchronized static KvStore getStore(String fileName) {
        // 文件名不能为空，也不能包含非法字符
        boolean isValidFileName = false;
        // Example: settings passes, user/settings fails at the slash, and an empty name fails this
        // check; both failures throw.
        if (!TextUtils.isEmpty(fileName)) {
            isValidFileName = true;
            for (int index = 0; index < fileName.length(); index++) {
                if ("\\/:*?\"<>|".contains(String.valueOf(fileName.charAt(index)))) {
                    isValidFileName = false;
                    break;
                }
            }
        }
        if (!isValidFileName) {
            throw new RuntimeException("the file Name is not valid, it can not contains the chars of \\/:*?\"<>|.");
        }
        KvStore kvStore = stores.get(fileName);
        if (kvStore == null) {
            if (TextUtils.isEmpty(VbkvConfig.processName)) {
                throw new RuntimeException("VBKVInitTask#init must be called at first");
            }
            String processName = VbkvConfig.processName;
            KvExecutor executor = VbkvConfig.mainExecutor;
            if (executor == null) {
                throw new RuntimeException("VBKVInitTask#init must be called at first");
            }
            PhotoHelper exceptionReporter = VbkvConfig.exceptionReporter;
            if (exceptionReporter == null) {
                throw new RuntimeException("VBKVInitTask#init must be called at first");
            }
            kvStore = new KvStore(fileName, processName, executor, exceptionReporter);
            stores.put(fileName, kvStore);
        }
        return kvStore;
    }
}
