// Stand-in for the ResHub RAFT service SDK: the service interface the app looks up through RAFT.
package com.tencent.reshubservice;

import com.tencent.raft.raftannotation.RService;
import com.tencent.rdelivery.reshub.api.IResHub;

@RService(process = "ALL", scope = "Singleton")
public interface IResHubService {
    /** Whether the hub's core has been set up (context, app, network). */
    boolean isInitialized();

    /** The hub serving owner, one per owner. */
    IResHub getResHub(Object owner);
}
