/*
 * Holds the parts the network layer is initialized with, copied field by field from a Builder
 * whose fields are set directly. init requires every field except the coroutine scope, which falls
 * back to a new scope when it is missing.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

import android.app.Application;

public class NetworkImplConfig {
    public RequestSender transport;
    public NetworkExecutors executors;
    public Application application;
    public kotlinx.coroutines.z coroutineScope;
    public NetworkLogImpl logImpl;
    public NetworkKvImpl kvImpl;

    public static class Builder {
        public RequestSender transport;
        public NetworkExecutors executors;
        public kotlinx.coroutines.z coroutineScope;
        public Application application;
        public NetworkLogImpl logImpl;
        public NetworkKvImpl kvImpl;
    }

    public NetworkImplConfig(Builder builder) {
        this.transport = builder.transport;
        this.executors = builder.executors;
        this.application = builder.application;
        this.coroutineScope = builder.coroutineScope;
        this.logImpl = builder.logImpl;
        this.kvImpl = builder.kvImpl;
    }
}
