/*
 * Wraps the app's IVBKVService so the network service can take it as its key-value store through
 * NetworkKvImpl.
 */
package netadapter;

import com.tencent.qqlive.modules.vb.kv.service.IVBKVService;
import com.tencent.qqlive.modules.vb.networkservice.impl.NetworkKvImpl;

/**
 * The network service's key-value store.
 */
public final class KvAdapter implements NetworkKvImpl {
    public final IVBKVService kvService;

    public KvAdapter(IVBKVService kvService) {
        this.kvService = kvService;
    }
}
