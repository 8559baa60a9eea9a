/*
 * Serves both the transport's KeyValueStore and PB's PbStorage from one IVBKVService, passing each
 * call directly to it.
 */
package support;

import com.tencent.qqlive.modules.vb.kv.service.IVBKVService;
import com.tencent.qqlive.modules.vb.pb.impl.PbStorage;
import com.tencent.qqlive.modules.vb.transportservice.impl.KeyValueStore;

/**
 * Transport and PB key-value store over the app's KV service.
 */
public final class KvStoreAdapter implements KeyValueStore, PbStorage {
    public final IVBKVService kvService;

    public KvStoreAdapter(IVBKVService kvService) {
        this.kvService = kvService;
    }

    /**
     * The block flag is not passed on, so this stores the string exactly as the two-argument put
     * does.
     */
    @Override
    public void put(String key, String value, boolean block) {
        kvService.put(key, value);
    }

    @Override
    public <T> T getObjSync(String key, Class<T> cl) {
        return kvService.getObjSync(key, cl);
    }

    /**
     * Unlike the string puts, this byte-array put forwards its notifyChange flag to the service.
     */
    @Override
    public void put(String key, byte[] value, boolean notifyChange) {
        kvService.put(key, value, notifyChange);
    }

    @Override
    public void put(String key, String value) {
        kvService.put(key, value);
    }

    @Override
    public String getString(String key, String defaultValue) {
        // defaultValue goes to the service unchanged. What comes back for a missing key is the
        // service's answer.
        return kvService.getString(key, defaultValue);
    }
}
