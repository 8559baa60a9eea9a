/*
 * Request queue for one domain. It owns a task map, an address state machine, a reporter, a
 * front/background monitor, and an address manager built on its own NAC IP manager. sendRequest
 * validates a request, picks a task class from the current address type and executes the task.
 * cancelRequest cancels a task by id. The two setNacList methods bump the address version, reset
 * the host and state machine, and reload the IP lists. A shared instance for the default server
 * domain is created when InstanceHolder is first used.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

import com.tencent.qqlive.modules.vb.networkservice.export.VBNetworkMethod;
import netutils.AppCacheHolder;
import network.NacConfig;
import network.RequestError;
import network.NetworkRequest2;
import network.RequestCallback;
import report.RequestReporter;
import request.NetworkLogger;
import result.NetworkResult;

import java.util.Map;
import java.util.Objects;

/**
 * 代表一个域请求队列
 * 
 */
public class NetworkTaskManager {
    public RequestReporter reporter;
    public TaskManager taskMap;
    public StateMachine dispatcher;
    public FrontBackgroundMonitor frontBackMonitor;
    public final String domain;
    public AddressManager addressManager;

    /**
     * 实例化网络队列
     *
     * @param domain 域名
     */
    public NetworkTaskManager(String domain) {
        this.domain = domain;
        this.frontBackMonitor = new FrontBackgroundMonitor();
        this.reporter = new RequestReporter();
        this.taskMap = new TaskManager();
        this.dispatcher = new StateMachine();

        NacManager nacManager = new NacManager();
        this.addressManager = new AddressManager(domain, dispatcher, nacManager);
        // Throws NullPointerException until network init has set the coroutine scope, so managers
        // can only be built after NetworkInitializer.init.
        Objects.requireNonNull(AppCacheHolder.coroutineScope);
    }

    public NetworkTaskManager() {
        this(AppCacheHolder.getDefaultServerDomain());
    }

    public static class InstanceHolder {
        /**
         * Built on first access to this holder class, which NetworkInitializer.init triggers.
         */
        public static final NetworkTaskManager instance = new NetworkTaskManager(AppCacheHolder.getDefaultServerDomain());
    }

    /**
     * Logs the domain, or "is null" when it is null, and always returns a new manager rather than
     * the shared one.
     */
    public static NetworkTaskManager create(String domain) {
        String message = new StringBuilder("create() new instance, domain ")
                .append(domain == null ? "is null" : ": " + domain).toString();
        NetworkLogger.impl.i("NXNetwork_Network_TaskManager", message);
        return new NetworkTaskManager(domain);
    }

    /**
     * 发送网络请求
     *
     * @param request          请求request
     * @param responseListener 请求返回回调
     * @param globalHeaders    全局头，每一次请求都会带上
     */
    public void sendRequest(NetworkRequest2 request, RequestCallback responseListener, Map<String, String> globalHeaders) {
        // A request counts as empty when it is null, or when it is not a GET and has no body; a
        // GET with a null body passes this check.
        boolean isParamEmpty = request == null || (request.method != VBNetworkMethod.GET && request.body == null);
        if (isParamEmpty) {
            NetworkLogger.impl.e("NXNetwork_Network_TaskManager", "sendRequest() request null");
            IllegalArgumentException exception = new IllegalArgumentException("网络层发起请求request为空");
            RequestError error = new RequestError(-20000, "网络层发起请求request为空", exception);
            error.detail = "009";
            NetworkResult stat = new NetworkResult(1);
            // The failure is delivered synchronously through the callback with code -20000, and no
            // task is created; responseListener must not be null on this path.
            responseListener.onFinish(error, stat);
            return;
        }

        synchronized (NetworkTaskManager.class) {
            Objects.requireNonNull(AppCacheHolder.coroutineScope);
        }

        RequestReporter reporter = this.reporter;
        StateMachine dispatcher = this.dispatcher;
        TaskManager taskMap = this.taskMap;
        RequestSender transport = AppCacheHolder.transport;
        AddressManager addressManager = this.addressManager;
        Objects.requireNonNull(reporter);

        // The address type at this moment picks the task: V4 gives IpFallbackTask, V6 gives
        // NextV6Machine, and any other type gives DomainNetworkTask.
        VBNetworkAddressType addressType = addressManager.getAddress().type;
        NetworkTask task;
        if (addressType == VBNetworkAddressType.V4) {
            task = new IpFallbackTask(dispatcher, request, globalHeaders, taskMap, responseListener, transport, addressManager);
        } else if (addressType == VBNetworkAddressType.V6) {
            task = new NextV6Machine(dispatcher, request, globalHeaders, taskMap, responseListener, transport, addressManager);
        } else {
            task = new DomainNetworkTask(dispatcher, request, globalHeaders, taskMap, responseListener, transport, addressManager);
        }
        Objects.requireNonNull(this.taskMap);
        task.execute();
    }

    public void cancelRequest(int key) {
        TaskManager taskMap = this.taskMap;
        // Synchronizes on the task map for the lookup and cancel together; an unknown id is only
        // logged.
        synchronized (taskMap) {
            NetworkTask task = taskMap.tasks.get(key);
            if (task == null) {
                taskMap.logTask("cancel() requestId: " + key + " not exists");
            } else {
                taskMap.logTask("cancel() target request id : " + key);
                task.cancel();
            }
        }
    }

    /**
     * Does the same reset and reload as setNacList, but passes nacListener to the NAC update. When
     * any IPv4 address was loaded, it also sends DUAL_RACE_V4_SUCC through a Trigger tagged with
     * the new version.
     */
    public void setNacListAndNotify(NacConfig nacConfig) {
        AddressManager addressManager = this.addressManager;
        NacUpdateListener listener = this.nacListener;
        // Incremented first, so the Trigger below carries the new version; for example, 4 becomes
        // 5.
        addressManager.version.incrementAndGet();
        String message = "setNacList() version:" + addressManager.version.get();
        NetworkLogger.impl.i("NXNetwork_Network_AddressManager", message);
        // The host falls back to the default domain and the state machine restarts before the new
        // lists load.
        addressManager.currentHost = addressManager.defaultDomain;
        addressManager.stateMachine.reset();
        addressManager.nacManager.update(nacConfig, listener);
        // With v4 IPs the requests go to them, the next one taking over on a connect error.
        if (!addressManager.nacManager.v4Ips.isEmpty()) {
            new Trigger(addressManager.getVersion(), addressManager.stateMachine, addressManager, "")
                    .send(VBNetworkAddressStateMachineEventType.DUAL_RACE_V4_SUCC);
        }
    }

    /**
     * Bumps the version, resets the host and state machine, and reloads the lists while taking the
     * NAC manager's write lock directly. It sends no state machine event.
     */
    public void setNacList(NacConfig nacConfig, boolean notifyListener) {
        AddressManager addressManager = this.addressManager;
        addressManager.version.incrementAndGet();
        String message = "setNacList() version:" + addressManager.version.get();
        NetworkLogger.impl.i("NXNetwork_Network_AddressManager", message);

        addressManager.currentHost = addressManager.defaultDomain;
        addressManager.stateMachine.reset();
        NacManager nm = addressManager.nacManager;
        nm.lock.writeLock().lock();

        try {
            // clear and both loads run inside the write lock because none of them takes a lock
            // itself.
            nm.clear();
            nm.loadV4Ips(nacConfig);
            nm.loadV6Ips(nacConfig);
            if (nm.v4Ips.isEmpty()) {
                nm.v6Ips.isEmpty();
            }
        } finally {
            nm.lock.writeLock().unlock();
        }

    }
    /**
     * Nac 列表更新回调
     */
    public NacUpdateListener nacListener = new NacUpdateListener() {

    };
}
