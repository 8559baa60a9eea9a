/*
 * Implements the network service on top of one shared NetworkServiceManager singleton. The first
 * construction in a process fills in any missing parts of a NetworkImplConfig from RAFT services
 * and runs NetworkInitializer once, guarded by NetworkInitState.initialized. Requests, running
 * checks and state-listener registration are handed to the manager. Domain and NAC operations work
 * on the manager's per-domain NetworkTaskManager map under manager.lock: getDomainList takes the
 * write lock because it inserts, and setNacList takes the read lock because it only looks up.
 * Listener removal locks the dispatcher or state-manager object before touching its collection.
 */
package com.tencent.qqlive.modules.vb.networkservice.service;

import strings.LogFormatter;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.tencent.qqlive.modules.vb.kv.service.IVBKVService;
import com.tencent.qqlive.modules.vb.log.IVBLogService;
import com.tencent.qqlive.modules.vb.networkservice.export.IVBNetworkInitConfig;
import com.tencent.qqlive.modules.vb.networkservice.export.VBNetworkState;
import com.tencent.qqlive.modules.vb.networkservice.impl.NetworkTaskManager;
import com.tencent.qqlive.modules.vb.networkservice.impl.FrontBackgroundMonitor;
import com.tencent.qqlive.modules.vb.networkservice.impl.DefaultNetworkStateMonitor;
import com.tencent.qqlive.modules.vb.networkservice.impl.NetworkInitializer;
import com.tencent.qqlive.modules.vb.networkservice.impl.NetworkImplConfig;
import com.tencent.qqlive.modules.vb.networkservice.impl.NetworkServiceManager;
import com.tencent.qqlive.modules.vb.networkservice.impl.NetworkStateManager;
import com.tencent.qqlive.modules.vb.networkservice.impl.NetworkStateMonitor;
import com.tencent.qqlive.modules.vb.networkservice.impl.VBNetworkTabConfig;
import com.tencent.qqlive.modules.vb.networkservice.impl.VBRequestBodyContentType;
import com.tencent.qqlive.modules.vb.threadservice.export.VBThreadPriority;
import com.tencent.qqlive.modules.vb.threadservice.service.IVBThreadService;
import com.tencent.qqlive.modules.vb.transportservice.service.IVBTransportService;
import com.tencent.raft.raftannotation.RServiceImpl;
import com.tencent.raft.raftframework.RAApplicationContext;
import com.tencent.raft.raftframework.RAFT;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;


import network.FrontBackgroundListener;
import network.NacConfig;
import network.NetworkRequest2;
import network.NetworkStateListener;
import network.RequestCallback;

import netadapter.KvAdapter;
import netadapter.LogAdapter;
import netadapter.NetworkInitState;
import netadapter.ThreadAdapter;
import netadapter.TransportAdapter;

import netutils.AppCacheHolder;

import request.NetworkLogger;

@RServiceImpl(bindInterface = IVBNetworkService.class)
public class VBNetworkService implements IVBNetworkService {
    /**
     * Every instance ends up with the same holder singleton, so domain managers, listeners and the
     * dispatcher are shared across instances.
     */
    private NetworkServiceManager mVBNetworkManager;

    /**
     * The first construction across the process initializes NetworkInitializer once; later
     * constructions only pick up the manager singleton.
     */
    public VBNetworkService() {
        // This unlocked check lets later constructions skip both the RAFT lookup and the lock once
        // initialization has finished.
        if (!NetworkInitState.initialized) {
            NetworkImplConfig implConfig;
            // When RAFT yields no init config, the code below falls back to a config made from an
            // empty Builder.
            IVBNetworkInitConfig iVBNetworkInitConfig = RAFT.get(IVBNetworkInitConfig.class);
            if (iVBNetworkInitConfig != null) {
                implConfig = iVBNetworkInitConfig.getImplConfig();
            } else {
                implConfig = null;
            }
            synchronized (NetworkInitState.class) {
                // The check is repeated under the lock because two threads can both pass the
                // unlocked check, and only the first may run the setup.
                if (!NetworkInitState.initialized) {
                    if (implConfig == null) {
                        NetworkImplConfig.Builder builder = new NetworkImplConfig.Builder();
                        implConfig = new NetworkImplConfig(builder);
                    }
                    // Each field left null by the supplied config is filled from the global RAFT
                    // context, so a partial config keeps the fields it does set.
                    if (implConfig.application == null) {
                        implConfig.application = (Application) RAApplicationContext.getGlobalContext().getContext();
                    }
                    if (implConfig.logImpl == null) {
                        IVBLogService iVBLogService = RAApplicationContext.getGlobalContext().getService(IVBLogService.class);
                        implConfig.logImpl = new LogAdapter(iVBLogService);
                    }
                    if (implConfig.transport == null) {
                        IVBTransportService iVBTransportService = RAApplicationContext.getGlobalContext().getService(IVBTransportService.class);
                        implConfig.transport = new TransportAdapter(iVBTransportService);
                    }
                    if (implConfig.kvImpl == null) {
                        IVBKVService iVBKVService = RAApplicationContext.getGlobalContext().getService(IVBKVService.class);
                        implConfig.kvImpl = new KvAdapter(iVBKVService);
                    }
                    if (implConfig.executors == null) {
                        // The fallback executor is a fixed pool of NetworkInitState.threadCount
                        // threads named "VBNetworkService", wrapped in a ThreadAdapter.
                        ExecutorService newFixedThreadPool = RAApplicationContext.getGlobalContext().getService(IVBThreadService.class).newFixedThreadPool(NetworkInitState.threadCount, "VBNetworkService", VBThreadPriority.THREAD_PRIORITY_DEFAULT);
                        implConfig.executors = new ThreadAdapter(newFixedThreadPool);
                    }
                    NetworkInitializer.init(implConfig);
                    // The flag is set only after init returns; if init throws, the flag stays
                    // false and the next construction tries the whole setup again.
                    NetworkInitState.initialized = true;
                }
            }
        }
        // This assignment is outside the init block, so every construction gets the manager
        // whether or not it ran the setup.
        this.mVBNetworkManager = NetworkServiceManager.NetworkServiceManagerHolder.INSTANCE;
    }

    @Override
    public void cancel(int requestId) {
        NetworkServiceManager manager = this.mVBNetworkManager;
        Objects.requireNonNull(manager);
        NetworkLogger.impl.i("NXNetwork_Network_NetworkServiceManager", "cancel, requestId: " + requestId);
        // The request id is resolved to the task manager that owns it; an unknown or finished id
        // only produces an error log and no exception.
        NetworkTaskManager networkManagerWithRequestId = manager.getNetworkManagerWithRequestId(requestId);
        if (networkManagerWithRequestId != null) {
            networkManagerWithRequestId.cancelRequest(requestId);
        } else {
            NetworkLogger.impl.e("NXNetwork_Network_NetworkServiceManager", LogFormatter.join("cancel, requestId: ", requestId, ", no VBNetworkManager found!"));
        }
    }

    @Override
    public int getAutoIncrementId() {
        Objects.requireNonNull(this.mVBNetworkManager);
        // The id comes from the transport cached in AppCacheHolder; the manager null check guards
        // nothing used here.
        return AppCacheHolder.transport.getAutoIncrementId();
    }

    @Override
    public String getClientV4Ip() {
        Objects.requireNonNull(this.mVBNetworkManager);
        Objects.requireNonNull(AppCacheHolder.instance);
        return null;
    }

    @Override
    public String getClientV6Ip() {
        Objects.requireNonNull(this.mVBNetworkManager);
        Objects.requireNonNull(AppCacheHolder.instance);
        return null;
    }

    @Override
    public List<String> getDomainList() {
        NetworkServiceManager manager = this.mVBNetworkManager;
        // Holds the write lock while inserting new domain managers, so concurrent callers cannot
        // both try the containsKey/put pair.
        manager.lock.writeLock().lock();
        // Example: config lists "a" and "b" and the map holds keys "a" and null; after the loop
        // the map holds "a", "b" and null, and the returned list is ["a", "b"].
        List<String> dispatchDomains = VBNetworkTabConfig.INSTANCE.getDispatchDomainList();
        // Adds a manager for every configured domain that has none yet.
        if (dispatchDomains.size() > 0) {
            for (String domain : dispatchDomains) {
                if (!manager.networkManagers.containsKey(domain)) {
                    manager.networkManagers.put(domain, NetworkTaskManager.create(domain));
                }
            }
        }
        try {
            // A copy of the keys is returned so callers never iterate the live map outside the
            // lock; the manager of requests without a domain (no default domain set) is not listed.
            List<String> domains = new ArrayList<>(manager.networkManagers.keySet());
            domains.remove(null);
            return domains;
        } finally {
            manager.lock.writeLock().unlock();
        }
    }

    @Override
    public VBNetworkState getNetworkState(Context context) {
        // Reading the state is handed to the manager's networkUtils with the caller's context.
        return this.mVBNetworkManager.networkUtils.getNetworkState(context);
    }

    @Override
    public int getOperatorType() {
        Objects.requireNonNull(this.mVBNetworkManager);
        Objects.requireNonNull(AppCacheHolder.instance);
        return 0;
    }

    @Override
    public void registerFrontBackgroundListener(FrontBackgroundListener frontBackgroundListener) {
        NetworkServiceManager manager = this.mVBNetworkManager;
        Objects.requireNonNull(manager);
        NetworkLogger.impl.i("NXNetwork_Network_NetworkServiceManager", "registerStageChangeListener");
        // Listeners are added through the dispatcher's registerCallback, while unregistering
        // removes them directly from dispatcher.callbacks.
        manager.dispatcher.registerCallback(frontBackgroundListener);
    }

    @Override
    public void sendJsonRequest(NetworkRequest2 networkRequest2, RequestCallback requestCallback, Map<String, String> map) {
        // A null request is passed on unchanged, so the manager sees the same null that
        // sendRequest would give it.
        if (networkRequest2 != null) {
            // This writes to the caller's request object, so the JSON content type stays on it if
            // the same object is later sent through sendRequest.
            networkRequest2.contentType = VBRequestBodyContentType.JSON;
        }
        // From here on the path is the same manager call that sendRequest uses.
        this.mVBNetworkManager.getNetworkManagerWithRequest(networkRequest2, requestCallback, map);
    }

    @Override
    public void setNacList(Map<String, NacConfig> map) {
        NetworkServiceManager manager = this.mVBNetworkManager;
        Objects.requireNonNull(manager);
        NetworkLogger.impl.i("NXNetwork_Network_NetworkServiceManager", "setNacList v1, map:" + manager.mapToString(map));
        // A null map clears NAC data on every existing domain manager, each getting
        // setNacList(null, false); null entries in the manager map are skipped.
        if (map == null) {
            NetworkLogger.impl.i("NXNetwork_Network_NetworkServiceManager", "setNacList, nacMap null!");
            // A read lock is enough because the manager map is only read here; it still keeps
            // getDomainList from inserting during the pass.
            manager.lock.readLock().lock();
            try {
                for (NetworkTaskManager domainManager : manager.networkManagers.values()) {
                    if (domainManager != null) {
                        domainManager.setNacList(null, false);
                    }
                }
                // The finally block releases the read lock before this return, so the non-null
                // path below is never reached for a null map.
                return;
            } finally {
                manager.lock.readLock().unlock();
            }
        }
        manager.lock.readLock().lock();
        try {
            // Keys with no domain manager are skipped silently. Example: map {"x": c1, "y": c2}
            // with only "x" managed notifies "x" with c1 and drops c2, so a config takes effect
            // only after its domain has a manager.
            Iterator<Map.Entry<String, NacConfig>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, NacConfig> entry = it.next();
                String key = entry.getKey();
                NetworkTaskManager domainManager = manager.networkManagers.get(key);
                if (domainManager != null) {
                    domainManager.setNacListAndNotify(entry.getValue());
                }
            }
        } finally {
            manager.lock.readLock().unlock();
        }
    }

    @Override
    public boolean isRunning(int requestId) {
        // The running check is resolved by the manager from the request id alone.
        return this.mVBNetworkManager.isRunning(requestId);
    }

    @Override
    public void registerNetworkStateListener(NetworkStateListener networkStateListener) {
        // Registration goes through the manager, while unregisterNetworkStateListener removes from
        // stateManager.listeners directly under the state manager's monitor.
        this.mVBNetworkManager.registerNetworkStateListener(networkStateListener);
    }

    @Override
    public void sendRequest(NetworkRequest2 networkRequest2, RequestCallback requestCallback, Map<String, String> map) {
        // The request, callback and header-like map are handed to the manager unchanged; no
        // content type is set here.
        this.mVBNetworkManager.getNetworkManagerWithRequest(networkRequest2, requestCallback, map);
    }

    @Override
    public void startMonitor() {
        NetworkServiceManager manager = this.mVBNetworkManager;
        Objects.requireNonNull(manager);
        // The application comes from NetworkInitializer, not from this instance, so it depends on
        // the setup run by the first constructor.
        Application application = NetworkInitializer.application;
        int sdkInt = Build.VERSION.SDK_INT;
        NetworkLogger.impl.i("NXNetwork_Network_StateMonitor", LogFormatter.concat("create state monitor sdkversion:", sdkInt));
        // API levels above 25 (26 and up) get DefaultNetworkStateMonitor; 25 and below get the
        // base NetworkStateMonitor. Example: SDK 26 picks the default monitor.
        NetworkStateMonitor monitor = (sdkInt > 25 ? new DefaultNetworkStateMonitor(application) : new NetworkStateMonitor(application));
        NetworkLogger.impl.i("NXNetwork_Network_StateMonitor", "network state monitor stop");
        monitor.stop();
        NetworkLogger.impl.i("NXNetwork_Network_StateMonitor", "network state monitor start");
        // Each call creates a fresh monitor, and below it registers the dispatcher's lifecycle
        // callbacks with the application again.
        monitor.start();
        FrontBackgroundMonitor dispatcher = manager.dispatcher;
        // Hooking dispatcher.lifecycleCallbacks into the application's activity lifecycle feeds
        // the dispatcher that front/background listeners are registered with.
        NetworkInitializer.application.registerActivityLifecycleCallbacks(dispatcher.lifecycleCallbacks);
    }

    @Override
    public void unregisterFrontBackgroundListener(FrontBackgroundListener frontBackgroundListener) {
        NetworkServiceManager manager = this.mVBNetworkManager;
        Objects.requireNonNull(manager);
        NetworkLogger.impl.i("NXNetwork_Network_NetworkServiceManager", "unregisterStageChangeListener");
        FrontBackgroundMonitor dispatcher = manager.dispatcher;
        // Locking the dispatcher object serializes this removal with any other code that
        // synchronizes on the same dispatcher.
        synchronized (dispatcher) {
            if (frontBackgroundListener == null) {
                // A null listener is not thrown; the IllegalArgumentException is only passed to
                // the log, where it can show the caller's stack.
                NetworkLogger.impl.e("NXNetwork_Network_FrontBackground", "unregister callback is null", new IllegalArgumentException());
            } else {
                NetworkLogger.impl.i("NXNetwork_Network_FrontBackground", "unregister callback");
                dispatcher.callbacks.remove(frontBackgroundListener);
            }
        }
    }

    @Override
    public void unregisterNetworkStateListener(NetworkStateListener networkStateListener) {
        NetworkServiceManager manager = this.mVBNetworkManager;
        Objects.requireNonNull(manager);
        NetworkLogger.impl.i("NXNetwork_Network_NetworkServiceManager", "unregisterNetworkStateListener");
        NetworkStateManager stateManager = manager.stateManager;
        // The state manager's monitor guards its listeners collection during removal, in the same
        // way as the dispatcher above.
        synchronized (stateManager) {
            if (networkStateListener == null) {
                // As with front/background listeners, null is only logged, with an exception
                // attached for the stack, and nothing is removed.
                NetworkLogger.impl.e("NXNetwork_Network_StateManager", "unregister callback is null", new IllegalArgumentException());
            } else {
                NetworkLogger.impl.i("NXNetwork_Network_StateManager", "unregister callback ");
                stateManager.listeners.remove(networkStateListener);
            }
        }
    }

    @Override
    public void setNacList(Map<String, NacConfig> map, boolean needDualRace) {
        NetworkServiceManager manager = this.mVBNetworkManager;
        Objects.requireNonNull(manager);
        // Behaves like the single-argument setNacList; needDualRace appears only in this log line.
        NetworkLogger.impl.i("NXNetwork_Network_NetworkServiceManager", "setNacList v2, map:" + manager.mapToString(map) + ",needDualRace:" + needDualRace);
        // A null map clears every domain manager exactly as in v1, whatever needDualRace is.
        if (map == null) {
            NetworkLogger.impl.i("NXNetwork_Network_NetworkServiceManager", "setNacList, nacMap null!");
            manager.lock.readLock().lock();
            try {
                for (NetworkTaskManager domainManager : manager.networkManagers.values()) {
                    if (domainManager != null) {
                        domainManager.setNacList(null, false);
                    }
                }
                return;
            } finally {
                manager.lock.readLock().unlock();
            }
        }
        // As in v1, the read lock lets these lookups run while getDomainList cannot insert new
        // domain managers.
        manager.lock.readLock().lock();
        try {
            Iterator<Map.Entry<String, NacConfig>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, NacConfig> entry = it.next();
                String key = entry.getKey();
                NetworkTaskManager domainManager = manager.networkManagers.get(key);
                if (domainManager != null) {
                    // As in v1, the domain manager's address state machine moves; the dual-race
                    // flag is only logged.
                    domainManager.setNacListAndNotify(entry.getValue());
                }
            }
        } finally {
            manager.lock.readLock().unlock();
        }
    }

    @Override
    public String getServerDomain() {
        // The server domain reported is the manager's default domain.
        return this.mVBNetworkManager.getDefaultDomain();
    }
}
