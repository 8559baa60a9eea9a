/*
 * Process-wide entry point that routes requests to one NetworkTaskManager per domain and handles
 * network state listener registration. The single instance lives in NetworkServiceManagerHolder
 * and starts with a manager for the default domain. getNetworkManagerWithRequest finds or creates
 * the manager for a request's domain and hands the request to it. getNetworkManagerWithRequestId
 * and isRunning search every manager's task map for an id. The managers map is a plain HashMap:
 * these methods read it under the read lock and insert into it only under the write lock.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

import com.tencent.qqlive.modules.vb.domainnameipexchanger.service.IVBDomainNameIPExchanger;
import com.tencent.qqlive.modules.vb.networkservice.export.VBNetworkState;
import com.tencent.raft.raftframework.RAFT;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import network.NetworkRequest2;
import network.NetworkStateListener;
import network.RequestCallback;
import network.NacConfig;
import request.NetworkLogger;
import netutils.AppCacheHolder;

public class NetworkServiceManager {
    private static final String TAG = "NXNetwork_Network_NetworkServiceManager";
    private static final String TAG_TASK_MANAGER = "NXNetwork_Network_TaskManager";
    private static final String TAG_STATE_MANAGER = "NXNetwork_Network_StateManager";

    /**
     * Lookups hold the read lock so they can run in parallel; inserting a new domain holds the
     * write lock.
     */
    public final ReadWriteLock lock = new ReentrantReadWriteLock();

    public final NetworkStateManager stateManager = NetworkStateManager.StateManagerHolder.instance;
    public final FrontBackgroundMonitor dispatcher = new FrontBackgroundMonitor();
    public final AppCacheHolder networkUtils = new AppCacheHolder();

    /**
     * Keyed by domain; HashMap accepts a null key, so a null default domain still maps to exactly
     * one manager.
     */
    public final Map<String, NetworkTaskManager> networkManagers = new HashMap<>(4);

    /**
     * Runs once through the holder class, so the domain read at that moment has a manager before
     * any request arrives.
     */
    private NetworkServiceManager() {
        String domain = getDefaultDomain();
        networkManagers.put(domain, NetworkTaskManager.create(domain));
    }

    /**
     * The holder's class initialization creates the instance on first access, and the JVM runs
     * that initialization only once, even under concurrent access.
     */
    public static class NetworkServiceManagerHolder {
        public static final NetworkServiceManager INSTANCE = new NetworkServiceManager();
    }

    public String getDefaultDomain() {
        String domain = AppCacheHolder.getDefaultServerDomain();
        NetworkLogger.impl.i(TAG, "getDefaultServerDomain, returns domain " + (domain == null ? "is null" : ": " + domain));
        return domain;
    }

    /**
     * Scans every domain's manager under the read lock and returns the first one whose task map
     * holds the id, or null when none does. The cost grows with the number of domains.
     */
    public final NetworkTaskManager getNetworkManagerWithRequestId(int requestId) {
        NetworkLogger.impl.i(TAG, "getNetworkManagerWithRequestId, requestId: " + requestId);
        lock.readLock().lock();
        try {
            for (Map.Entry<String, NetworkTaskManager> entry : networkManagers.entrySet()) {
                NetworkTaskManager networkManager = entry.getValue();
                if (networkManager != null) {
                    boolean hasTask = networkManager.taskMap.getTask(requestId) != null;
                    NetworkLogger.impl.i(TAG_TASK_MANAGER, "hasTask() request id:" + requestId + ", " + hasTask);
                    if (hasTask) {
                        NetworkLogger.impl.i(TAG, "getNetworkManagerWithRequestId, requestId: " + requestId + ", returns networkManager with domain: " + networkManager.domain);
                        return networkManager;
                    }
                }
            }
        } finally {
            lock.readLock().unlock();
        }
        NetworkLogger.impl.i(TAG, "getNetworkManagerWithRequestId, requestId: " + requestId + ", returns null!");
        return null;
    }

    /**
     * A task counts as running in every state other than Done and Canceled; an unknown id or a
     * missing task gives false.
     */
    public boolean isRunning(int requestId) {
        NetworkTaskManager manager = getNetworkManagerWithRequestId(requestId);
        if (manager == null) {
            NetworkLogger.impl.e(TAG, "isRunning, requestId: " + requestId+ ", no VBNetworkManager found!");
            return false;
        }

        boolean isRunning = false;
        NetworkTask task = manager.taskMap.getTask(requestId);
        if (task == null) {
            NetworkLogger.impl.i(TAG_TASK_MANAGER, "isRunning() request id:" + requestId + " task not exists");
        } else {
            task.logTask("isRunning() " + task.state.toString());
            isRunning = task.state != VBNetworkTaskState.Done && task.state != VBNetworkTaskState.Canceled;
        }
        return isRunning;
    }

    public void registerNetworkStateListener(NetworkStateListener listener) {
        NetworkLogger.impl.i(TAG, "registerNetworkStateListener");
        // Locks the same monitor that NetworkStateManager's synchronized methods use, so a state
        // change cannot be delivered while this listener is being added and primed.
        synchronized (stateManager) {
            if (listener == null) {
                NetworkLogger.impl.e(TAG_STATE_MANAGER, "register callback is null", new IllegalArgumentException());
            } else {
                NetworkLogger.impl.i(TAG_STATE_MANAGER, "register new callback");

                stateManager.listeners.add(listener);
                // The state is detected lazily on registration if nothing has set it yet, so the
                // listener gets UNKNOWN only when detection itself returns it.
                if (stateManager.networkState == VBNetworkState.NETWORK_STATE_UNKNOWN) {
                    stateManager.networkState = stateManager.networkUtils.detectNetworkState(NetworkInitializer.application);
                }

                // Every new listener receives the current state at once, even though it has not
                // changed.
                listener.onStateChanged(stateManager.networkState);
            }
        }
    }

    public void getNetworkManagerWithRequest(NetworkRequest2 request, RequestCallback callback, Map<String, String> headers) {
        String domain = null;
        if (request != null) {
            domain = request.domain;
            NetworkLogger.impl.i(TAG, "getNetworkManagerWithRequest, domain " + (domain == null ? "is null" : ": " + domain)+ ", request id: " + request.requestId);
        } else {
            NetworkLogger.impl.i(TAG, "getNetworkManagerWithRequest request null!");
        }

        // For example, a null request or a request whose domain is null or empty is routed to the
        // default domain's manager.
        if (domain == null || domain.isEmpty()) {
            domain = getDefaultDomain();
        }

        NetworkLogger.impl.i(TAG, "getNetworkManagerWithDomain, domain " + (domain == null ? "is null" : ": " + domain));
        NetworkTaskManager manager;
        lock.readLock().lock();
        try {
            manager = networkManagers.get(domain);
        } finally {
            lock.readLock().unlock();
        }
        // Prefetching runs only after a read-lock miss and before the write lock is taken, so the
        // exchanger call never holds the write lock.
        if (manager == null) {
            // 按配置通知域名IP交换服务
            if (VBNetworkTabConfig.INSTANCE.getEnableExchanger()) {
                RAFT.get(IVBDomainNameIPExchanger.class).prefetchIp(domain);
            }
            lock.writeLock().lock();
            try {
                // Looked up again because another thread may have inserted a manager between the
                // read lock's release and the write lock; without this, a second manager would
                // replace the first one.
                manager = networkManagers.get(domain);
                if (manager == null) {
                    manager = NetworkTaskManager.create(domain);
                    NetworkLogger.impl.i(TAG, "getNetworkManagerWithDomain, domain " + (domain != null ? ": " + domain : "is null") + "; no VBNetworkManager, creating new");
                    networkManagers.put(domain, manager);
                }
            } finally {
                lock.writeLock().unlock();
            }
        }
        // Sending happens outside both locks, so a slow send does not block other lookups.
        manager.sendRequest(request, callback, headers);
    }

    /**
     * Renders each entry as [key:value] in the map's key iteration order; for example {a→X} gives
     * "[a:" + X.toString() + "]". A null map gives "null", an empty map gives "empty", and a null
     * value prints as null.
     */
    public final String mapToString(Map<String, NacConfig> map) {
        if (map == null) {
            return "null";
        }

        if (map.size() == 0) {
            return "empty";
        }

        StringBuilder sb = new StringBuilder();
        for (String s : map.keySet()) {
            NacConfig sessionItem = map.get(s);
            sb.append("[").append(s).append(":").append(sessionItem == null ? "null" : sessionItem.toString()).append("]");
        }
        return sb.toString();
    }
}
