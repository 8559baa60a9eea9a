/*
 * Process-wide singleton that holds request info by integer id in a concurrent map, so threads can
 * add and remove entries without extra locking.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

import network.RequestInfo;

import java.util.concurrent.ConcurrentHashMap;

public class RequestRegistry {
    public ConcurrentHashMap<Integer, RequestInfo> requests = new ConcurrentHashMap<>();

    private RequestRegistry() {
    }

    public static class InstanceHolder {
        public static RequestRegistry instance = new RequestRegistry();
    }
}
