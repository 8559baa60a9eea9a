// The app's ResHub RAFT service (IResHubService): hands out the app's own hub
// (com.tencent.rdelivery.reshub.core.ResHub over ResHubCore), one per owner.
package com.tencent.reshubservice;

import com.tencent.raft.raftannotation.RServiceImpl;
import com.tencent.rdelivery.reshub.api.IResHub;
import com.tencent.rdelivery.reshub.core.ResHub;
import com.tencent.rdelivery.reshub.core.ResHubCore;

import java.util.Map;
import java.util.WeakHashMap;

@RServiceImpl(bindInterface = IResHubService.class)
public class ResHubService implements IResHubService {
    /**
     * Weak keys: an owner's hub is dropped once the owner is no longer strongly reachable.
     */
    private final Map<Object, IResHub> hubs = new WeakHashMap<>();

    @Override
    public boolean isInitialized() {
        return ResHubCore.instance.isInitialized();
    }

    @Override
    public synchronized IResHub getResHub(Object owner) {
        IResHub hub = hubs.get(owner);
        if (hub == null) {
            hub = new ResHub();
            hubs.put(owner, hub);
        }
        return hub;
    }
}
