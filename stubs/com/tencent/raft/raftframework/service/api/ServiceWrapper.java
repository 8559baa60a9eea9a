package com.tencent.raft.raftframework.service.api;

/** Stand-in for RAFT's ServiceWrapper: a service and its scope ("Singleton" or "Prototype"). */
public class ServiceWrapper {
    public final Object service;
    public final String scope;

    public ServiceWrapper(Object service, String scope) {
        this.service = service;
        this.scope = scope;
    }
}
