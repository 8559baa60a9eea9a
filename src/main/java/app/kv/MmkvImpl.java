package app.kv;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import app.support.PhotoHelper;

/**
 * A store over an MMKV shared through anonymous shared memory; changes are broadcast like those of
 * the file stores.
 */
public class MmkvImpl extends KvStore {
    /**
     * The size of the shared memory region in bytes, here 4 KB.
     */
    public static final int ASHMEM_SIZE = 4096;

    public MmkvImpl(Context context, String fileName, String processName, KvExecutor executor, PhotoHelper exceptionReporter) {
        // The super constructor gets a null sender; the fields are then set again here.
        super(fileName, processName, executor, null, exceptionReporter);
        this.fileName = fileName;
        this.processName = processName;
        this.executor = executor;
        this.kvSender = new KvBroadcastNotifier();
        this.exceptionReporter = exceptionReporter;
        // Multi-process mode, so processes that map the same ashmem id see each other's writes.
        this.mmkv = MMKV.mmkvWithAshmemID(context, fileName, ASHMEM_SIZE, MMKV.MULTI_PROCESS_MODE, null);
    }
}
