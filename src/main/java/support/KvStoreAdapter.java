package support;

import com.tencent.qqlive.modules.vb.kv.service.IVBKVService;
import com.tencent.qqlive.modules.vb.transportservice.impl.KeyValueStore;

/**
 * Transport key-value store over the app's KV service.
 */
public final class KvStoreAdapter implements KeyValueStore {
    public final IVBKVService kvService;

    public KvStoreAdapter(IVBKVService kvService) {
        this.kvService = kvService;
    }

    @Override
    public void put(String key, String value, boolean block) {
        kvService.put(key, value);
    }
}
