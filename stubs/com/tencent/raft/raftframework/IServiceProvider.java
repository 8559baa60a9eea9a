package com.tencent.raft.raftframework;

import com.tencent.raft.raftframework.service.api.ServiceWrapper;

/** Stand-in for RAFT's service provider: hands out a service with its scope. */
public interface IServiceProvider {
    ServiceWrapper provide();
}
