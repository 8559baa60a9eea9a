/*
 * RAFT service provider for a KV store name. Each provide call builds a new service through
 * VBKVServiceFactory for kvName and wraps it with the "Prototype" label.
 */
package draderex;

import com.tencent.qqlive.modules.vb.kv.service.VBKVServiceFactory;
import com.tencent.raft.raftframework.IServiceProvider;
import com.tencent.raft.raftframework.service.api.ServiceWrapper;

public class KVServiceProvider implements IServiceProvider {

    public KVServiceProvider(ServiceRegistry registry, String kvName) {
        this.kvName = kvName;
    }

    public final String kvName;

    @Override
    public ServiceWrapper provide() {
        return new ServiceWrapper(VBKVServiceFactory.create(kvName), "Prototype");
    }
}
