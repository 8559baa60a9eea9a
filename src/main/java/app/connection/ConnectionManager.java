/*
 * Keeps a pool of connections keyed by id, opens new ones on demand and hands queued requests to
 * them. wakeupConnectionToWrite calls createConnectionIfNeed, which calls openNewConnection in a
 * loop until the pool reaches its target size. openNewConnection picks an endpoint from
 * UploadConfigManager's status, starts the connection's handler thread and registers the
 * connection in connections. Each connection calls pollRequest to take its next request from the
 * HighwayChannel queues; the request is marked as taken and recorded in sentRequests.
 * handleSuspendError counts classified errors per suspend type and raises ConnManager.suspendState
 * to 2 once a type reaches its limit.
 */
package app.connection;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.media.PlayerChannelHelpers;

import transport.ErrorResult;
import transport.HeartbeatRequest;
import transport.HighwayChannel;
import transport.HighwayRequest;

import config.ConfigCenter;
import transport.EndPoint;
import transport.FailIpHolder;
import app.access.NetworkState;
import transport.NetworkTypeUtil;

import log.LoggerHolder;
import diag.logconfig.ConnManager;

import upload.config.ConfigInitResetTask;
import upload.config.UploadConfigManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class ConnectionManager implements ConnectionPolicy {
    /**
     * Set to true only in openNewConnection, and it gates the one-time setup done for the first
     * connection opened.
     */
    public boolean started;

    /**
     * Uptime in ms when the first connection was opened, or -1 before that.
     */
    public long startTime;

    /**
     * Uptime stamped when a connection opens while pendingCount is at most 0 and no time has been
     * recorded yet; -1 until then.
     */
    public long firstFailureTime;
    // suspend-connection-limit
    public static final int[] suspendTypes = new int[]{1, 2, 3, 4, 5, 6, 7};

    /**
     * Paired by index with suspendTypes, so both arrays must keep the same length. For example,
     * type 4 allows 4 errors and type 7 allows 5.
     */
    public static final int[] suspendLimitValues = {8, 8, 8, 4, 8, 8, 5};

    /**
     * Running error count per suspend type, incremented in handleSuspendError while holding this
     * map's own lock.
     */
    public HashMap<Integer, Integer> suspendCounts;

    /**
     * Maps a suspend type to its limit; a type with no entry is never counted.
     */
    public HashMap<Integer, Integer> suspendLimits;

    public ConcurrentHashMap<String, String> config;

    /**
     * Numeric fields start at the sentinel -1 where a later step tests for a first occurrence
     * (firstFailureTime, endpointSeq, startTime).
     */
    public ConnectionManager(ConnManager connManager) {
        new ArrayList<>();
        this.pendingCount = new AtomicInteger(0);
        this.currentState = 0;
        this.lastTime = new AtomicLong(-1L);
        this.firstFailureTime = -1L;
        this.currentEndpoint = null;
        this.lastCode = -1;
        this.urgent = new AtomicBoolean(false);
        this.config = new ConcurrentHashMap<>();
        this.started = false;
        this.writeCount = 0;
        this.readCount = 0;
        this.endpointSeq = -1;
        this.startTime = -1L;
        this.suspendLimits = new HashMap<>();
        this.suspendCounts = new HashMap<>();
        this.connConfig = connManager;
        // Copies the parallel arrays into suspendLimits, giving types 1 to 7 their limits.
        for (int i = 0; i < suspendTypes.length; i++) {
            this.suspendLimits.put(suspendTypes[i], suspendLimitValues[i]);
        }
    }

    /**
     * Classifies obj into a suspend type, counts it and suspends once its limit is hit. For
     * example, an errorType 3 with "RequestWriteTimeout" maps to type 1, which has a limit of 8,
     * so the eighth such call sets suspendState to 2.
     */
    @Override // connection.ConnectionPolicy
    public void handleSuspendError(Object obj) {
        int suspendType;
        // Nothing is counted while background suspension is active or while suspendState is below
        // 1.
        if (!ConnManager.isBackgroundSuspended()) {
            if ((ConnManager.suspendState >= 1)) {
                if (obj instanceof ErrorResult) {
                    ErrorResult errorResult = (ErrorResult) obj;
                    if (errorResult.stats != null) {
                        ConnectionStats connectionStats = errorResult.stats;
                        int errorType = connectionStats.errorType;
                        String errorMessage = connectionStats.errorMessage;
                        // For errorType 1 or 2 the message decides the type. "Broken pipe" maps to
                        // 4, which has the lowest limit (4); "Socket is closed" maps to -1 only
                        // for errorType 1.
                        if (errorType != 1 && errorType != 2) {
                            if (errorType == 3) {
                                if (errorMessage != null) {
                                    if (errorMessage.equals("DecodeInvalidData")) {
                                        suspendType = -3;
                                    } else if (errorMessage.equals("RequestWriteTimeout")) {
                                        suspendType = 1;
                                    } else if (errorMessage.equals("UrgentHeartBreakTimeout")) {
                                        suspendType = 2;
                                    } else {
                                        suspendType = 0;
                                    }
                                } else {
                                    suspendType = 0;
                                }
                            } else if (errorType == 4) {
                                suspendType = -2;
                            } else {
                                suspendType = 0;
                            }
                        } else {
                            if (errorMessage != null) {
                                if (errorMessage.contains("Software caused connection abort") || errorMessage.contains("Broken pipe")) {
                                    suspendType = 4;
                                } else if (errorType == 1 && errorMessage.contains("Socket is closed")) {
                                    suspendType = -1;
                                } else {
                                    suspendType = 3;
                                }
                            } else {
                                suspendType = 0;
                            }
                        }
                    } else {
                        suspendType = 0;
                    }
                } else if (obj instanceof Integer) {
                    // An Integer is taken as the suspend type itself. Types 5, 6 and 7 can only
                    // arrive this way, because the ErrorResult branches never produce them.
                    suspendType = (Integer) obj;
                } else {
                    suspendType = 0;
                }
                LoggerHolder.info("BDH_LOG", "handleSuspendError :　suspendType:" + suspendType);
                // Zero and negative types, such as -3 for "DecodeInvalidData", are recognised but
                // never counted.
                if (suspendType <= 0) {
                    return;
                }
                // Any positive type above 7, for example an Integer 9, finds no limit and is
                // dropped here.
                Integer limit = this.suspendLimits.get(Integer.valueOf(suspendType));
                if (limit == null) {
                    return;
                }
                synchronized (this.suspendCounts) {
                    Integer num = this.suspendCounts.get(Integer.valueOf(suspendType));
                    // The first occurrence of a type stores 1.
                    Integer count = num == null ? 1 : Integer.valueOf(num.intValue() + 1);
                    this.suspendCounts.put(Integer.valueOf(suspendType), count);
                    // Counts keep growing past the limit, so every later error of that type also
                    // passes this test and sets the state again.
                    if (count.intValue() >= limit.intValue()) {
                        boolean canSuspend = true;
                        // suspendState is read again inside the lock before it is raised to 2.
                        if (!(ConnManager.suspendState >= 1)) {
                            canSuspend = false;
                        }
                        if (canSuspend) {
                            ConnManager.suspendState = 2;
                        }
                        LoggerHolder.info("BDH_LOG", "handleSuspendError over limit and setBackGroundSuspendState,suspendCaseCount:" + count + " suspendCaseLimit:" + limit);
                    }
                }
            }
        }
    }

    /**
     * Refreshes the cached network type before reading it; type 0 is treated as no network, the
     * same test createConnectionIfNeed uses.
     */
    @Override // connection.ConnectionPolicy
    public boolean hasNetwork() {
        NetworkTypeUtil netTypeUtil = NetworkTypeUtil.getInstance(this.connConfig.appContext);
        netTypeUtil.refresh(this.connConfig.appContext);
        return netTypeUtil.getActiveNetType() != 0;
    }

    /**
     * Target size is maxConnNum when twoActive is true or more than one request is waiting,
     * otherwise 1, plus one more when urgent is set. Example: with maxConnNum 3, one request,
     * twoActive false and urgent true, the target is 2, so an empty pool gets two connections.
     */
    public final void createConnectionIfNeed(int currentRequests, boolean twoActive) {
        try {
            long maxConnNum = this.connConfig.getOptions().maxConnNum;
            int maxConnNum2 = (int) maxConnNum;
            // The configured maximum, not the reduced target, is what openNewConnection passes on
            // to choose an acc endpoint.
            int configuredConnNum = (int) maxConnNum;
            if (twoActive || currentRequests > 1) {
                maxConnNum2 = (int) maxConnNum;
            } else {
                maxConnNum2 = 1;
            }
            if (this.urgent.get()) {
                maxConnNum2 += ((int) 1);
            }
            // The lock is held across the whole loop so that concurrent calls to this method do
            // not both see the pool as short. openNewConnection re-enters the same monitor, and
            // each call it makes adds one entry, which is what ends the loop.
            synchronized (this.connections) {
                while (this.connections.size() < maxConnNum2) {
                    int activeNetType = NetworkTypeUtil.getInstance(this.connConfig.appContext).getActiveNetType();
                    // With no network the loop stops, and the channel schedules a reconnect after
                    // 5000 ms instead of opening connections that cannot reach anything.
                    if (activeNetType == 0) {
                        LoggerHolder.warn("BDH_LOG", "CreateNewConnectionIfNeed : No network in networkCenter : ConnSize:" + this.connections.size() + " currentRequests:" + currentRequests + " maxConnNum:" + maxConnNum2);
                        NetworkTypeUtil.getInstance(this.connConfig.appContext).refresh(this.connConfig.appContext);
                        this.connConfig.channel.scheduleReconnect(5000L, false);
                        return;
                    }
                    openNewConnection(activeNetType, configuredConnNum);
                }
            }
        } catch (Exception e) {
            // 这里就算处理失败了，也不能影响别的功能
            LoggerHolder.error("BDH_LOG", "Create Conn Error.", e);
        }

    }

    /**
     * Blocks until config initialisation has finished, chooses an endpoint, then builds and starts
     * a BdhConnection and adds it to connections. It returns true whenever it returns.
     */
    public final boolean openNewConnection(int activeNetType, int maxConnNum) {
        ConnManager connManager = this.connConfig;
        UploadConfigManager configManager = UploadConfigManager.getInstance(connManager.appContext, connManager.configKey);
        ConnManager connManager2 = this.connConfig;
        Context context = connManager2.appContext;
        String flag = connManager2.configKey;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        try {
            // If the wait is interrupted, the trace is printed and the method carries on with
            // whatever status is currently set.
            configManager.initLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        EndPoint createOrGetServer;
        // Status 3 takes the next acc endpoint and status 4 builds a domain endpoint. Status 2, or
        // any other value, leaves the endpoint null, which sends control to the fallback branch
        // below.
        synchronized (configManager.lock) {
            int status = configManager.status;
            createOrGetServer = null;
            if (status != 2) {
                if (status != 3) {
                    if (status == 4) {
                        createOrGetServer = configManager.createDomainEndpoint(false);
                    }
                } else {
                    createOrGetServer = configManager.nextAccEndpoint(configManager.accList, maxConnNum);
                    LoggerHolder.info("BDH_LOG", "getNextSrvAddr:-->obtain acc endPoint:" + createOrGetServer + " and connNum:" + maxConnNum);
                }
            }
        }
        StringBuilder builder;
        if (createOrGetServer != null) {
            builder = PlayerChannelHelpers.i("getNextSrvAddr() IP = ");
            builder.append(createOrGetServer.ip);
            builder.append(" port=");
            builder.append(createOrGetServer.port);
            builder.append("  current status = ");
            builder.append(configManager.statusName(configManager.status));
            builder.append(" cost:");
            builder.append(SystemClock.elapsedRealtime() - elapsedRealtime);
        } else {
            // retry the config initialisation once, later
            if (!configManager.initializing) {
                // The flag is set before the reset task is posted; while it stays set, later null
                // results post no further task.
                configManager.initializing = true;
                configManager.handler.postDelayed(new ConfigInitResetTask(configManager, context, flag), 5000L);
            }
            LoggerHolder.warn("BDH_LOG", "acc ip is null, just use domain.");
            // errorCount is a static counter shared by every caller and is incremented once per
            // null endpoint. Once it reaches the configured limit (for example 3), the proxy
            // domain (true) is used instead of the plain domain.
            FailIpHolder.errorCount++;
            int errorCnt = FailIpHolder.errorCount;
            int errorLimit = ConfigCenter.getInstance().getIntConfig("error_cnt_fallback_to_proxy", 0, 16, 3);
            if (errorCnt >= errorLimit) {
                LoggerHolder.debug("ConfigManager", "Fallback to use proxy domain, errorCnt:" + errorCnt + " errorLimit:" + errorLimit);
                createOrGetServer = configManager.createDomainEndpoint(true);
            } else {
                createOrGetServer = configManager.createDomainEndpoint(false);
            }
            builder = PlayerChannelHelpers.i("getNextSrvAddr() IP = none current  status = ");
            builder.append(configManager.statusName(configManager.status));
            builder.append(" cost:");
            builder.append(SystemClock.elapsedRealtime() - elapsedRealtime);
            builder.append(" error domain:");
            builder.append(createOrGetServer.ip);
        }
        LoggerHolder.debug("ConfigManager", builder.toString());
        LoggerHolder.info("BDH_LOG", "openNewConnection:obtain ep:" + createOrGetServer);
        // Stamped only when nothing is pending and no earlier time exists, so the first such open
        // wins.
        if (this.pendingCount.get() <= 0 && this.firstFailureTime == -1) {
            this.firstFailureTime = SystemClock.uptimeMillis();
        }
        synchronized (this.connections) {
            this.connections.size();
        }
        // Each chosen endpoint gets the next sequence index. The first one gets 0, because
        // endpointSeq starts at -1.
        this.currentEndpoint = createOrGetServer;
        int seq = this.endpointSeq + 1;
        this.endpointSeq = seq;
        createOrGetServer.index = seq;
        // First-connection setup: records startTime, zeroes the read and write counters and
        // creates the endpoints list, which stays null until this runs.
        if (!this.started) {
            this.startTime = SystemClock.uptimeMillis();
            this.started = true;
            this.writeCount = 0;
            this.readCount = 0;
            this.endpoints = Collections.synchronizedList(new ArrayList<>());
        }
        // Ids come from the static idGenerator, which starts at 1, so the first connection gets id
        // 2, and ids are unique across all managers.
        BdhConnection connection = new BdhConnection(this, idGenerator.incrementAndGet(), createOrGetServer, activeNetType);
        LoggerHolder.info("BDH_LOG", "Connect : About to send conn request.");
        // The handler thread is started first because HandlerThread.getLooper returns null for a
        // thread that has not started. Message 1 is then queued on the new handler.
        connection.handlerThread.start();
        (connection.handler = connection.new ConnHandler(connection.handlerThread.getLooper())).sendEmptyMessage(1);
        connection.stats.startTime = SystemClock.uptimeMillis();
        String ip = connection.endPoint.ip;
        int port = connection.endPoint.port;
        connection.callback = this;
        // Registering comes last. From this point the connection counts toward pool size, and its
        // heartbeats are no longer treated as orphans by pollRequest.
        this.connections.put(connection.connId, connection);
        return true;
    }

    /**
     * Picks the next request for one connection, or returns null when the channel is not running
     * or nothing is eligible. Queues are scanned in index order, so heartbeats in queue 0 are
     * considered before ordinary requests.
     */
    public HighwayRequest pollRequest(Connection2 connection, boolean heartbeatOnly, long lastWriteTime, long lastReadTime, int requestCount) {
        // queue 0 holds heartbeats bound to a connection, higher queues hold ordinary requests
        int maxQueue = heartbeatOnly ? 0 : 2;
        HighwayChannel requestPool = this.connConfig.channel;
        int connId = ((BdhConnection) connection).connId;
        boolean running = requestPool.running.get();
        HighwayRequest poll = null;
        if (running) {
            // Finished requests are pruned from sentRequests first. Their ids are gathered and
            // then removed in a second loop, so the map is not changed while its values are being
            // iterated.
            ArrayList<Integer> finishedIds = new ArrayList<>();
            synchronized (requestPool.sentRequests) {
                for (HighwayRequest request : requestPool.sentRequests.values()) {
                    if (request.finished.get()) {
                        finishedIds.add(Integer.valueOf(request.seq));
                    }
                }
                for (Integer finishedId : finishedIds) {
                    requestPool.sentRequests.remove(Integer.valueOf(finishedId.intValue()));
                }
            }
            ArrayList<HighwayRequest> orphaned = new ArrayList<>();
            synchronized (requestPool.queues) {
                for (int queueIndex = 0; queueIndex <= maxQueue; queueIndex++) {
                    // Every entry in queue 0 must be a HeartbeatRequest, because entries are cast
                    // before the instanceof check below.
                    List<HighwayRequest> queue = requestPool.queues.get(queueIndex);
                    if (queue.size() != 0) {
                        if (queueIndex == 0) {
                            for (HighwayRequest next : queue) {
                                // heartbeats of connections that no longer exist are dropped
                                if (!requestPool.connManager.connectionManager.connections.containsKey(((HeartbeatRequest) next).connId)) {
                                    orphaned.add(next);
                                    continue;
                                }
                                // Heartbeats belonging to other live connections stay queued for
                                // those connections.
                                if (((HeartbeatRequest) next).connId != connId) {
                                    continue;
                                }
                                if (next instanceof HeartbeatRequest) {
                                    HeartbeatRequest heartbeatRequest = (HeartbeatRequest) next;
                                    // An urgent heartbeat refreshes the network state under the
                                    // NetworkState class lock and gets a 10000 ms timeout.
                                    if (heartbeatRequest.urgent) {
                                        Context context = requestPool.connManager.appContext;
                                        synchronized (NetworkState.class) {
                                            if (context != null) {
                                                NetworkTypeUtil.update(context);
                                            }
                                        }
                                        heartbeatRequest.timeout = 10000L;
                                    }
                                }
                                poll = next;
                                break;
                            }
                            // Removal waits until the scan ends so the list is not changed during
                            // its own iteration. Orphaned heartbeats are dropped even when no
                            // heartbeat matched this connection.
                            if (poll != null) {
                                queue.remove(poll);
                            }
                            queue.removeAll(orphaned);
                            if (poll != null) {
                                break;
                            }
                            continue;
                        }
                        // Queues 1 and 2 are first in, first out: only the head is taken.
                        poll = queue.remove(0);
                        if (poll.state.get() != 3) {
                            break;
                        }
                        // A state 3 entry is a second copy of a request already taken; it was
                        // counted as waiting when queued, so it leaves the count, and the same
                        // queue is looked at again.
                        if (poll.waitingWeight() > 0) {
                            requestPool.waitingCount--;
                        }
                        poll = null;
                        queueIndex--;
                    }
                }
                if (poll != null) {
                    // The decrement mirrors the one for duplicate copies: only requests with a
                    // positive waitingWeight were counted.
                    if (poll.waitingWeight() > 0) {
                        requestPool.waitingCount--;
                    }
                    // Marking the request as state 3 makes any second copy left in a queue get
                    // skipped on a later poll. The entry in sentRequests stays until the request
                    // reports finished.
                    poll.state.set(3);
                    requestPool.sentRequests.put(poll.seq, poll);
                    // A SendCallback is created only when the request has none; onAssigned then
                    // reports which connection took the request.
                    if (poll.callback == null) {
                        poll.callback = requestPool.new SendCallback(poll);
                    }
                    ((HighwayChannel.SendCallback) poll.callback).onAssigned(connId);
                }
                return poll;
            }
        }
        return poll;
    }

    @Override // connection.ConnectionPolicy
    public int getConnectionCount() {
        int size;
        synchronized (this.connections) {
            size = this.connections.size();
        }
        return size;
    }

    @Override // connection.ConnectionPolicy
    public void wakeupConnectionToWrite(int requestCount, boolean urgentRequest) {
        if (ConnManager.isBackgroundSuspended()) {
            LoggerHolder.warn("BDH_LOG", "wakeupConnectionToWrite fail because background suspend");
            return;
        }
        createConnectionIfNeed(requestCount, urgentRequest);
        synchronized (this.connections) {
            for (Connection2 connection : this.connections.values()) {
                if (connection.isIdle()) {
                    connection.wakeup();
                }
            }
        }
    }

    /**
     * Static, so connection ids are shared by every manager in the process.
     */
    public static AtomicInteger idGenerator = new AtomicInteger(1);

    /** When the connect report (actBDHChannel) was last logged; -1 before the first round. */
    public static long lastReportTime = -1;

    /**
     * The endpoint most recently chosen by openNewConnection.
     */
    public EndPoint currentEndpoint;

    /**
     * Keyed by connId. Size checks and scans synchronize on this map.
     */
    public ConcurrentHashMap<Integer, Connection2> connections = new ConcurrentHashMap<>();

    public ConcurrentHashMap<Integer, Runnable> scheduledTasks = new ConcurrentHashMap<>();

    /**
     * Read only in openNewConnection, where a value of at most 0 allows firstFailureTime to be
     * stamped.
     */
    public volatile AtomicInteger pendingCount;

    public volatile int currentState;

    public volatile AtomicLong lastTime;

    public int lastCode;

    /**
     * The last sequence index given to an endpoint.
     */
    public int endpointSeq;

    public int readCount;

    public int writeCount;

    /**
     * Null until the first connection is opened.
     */
    public List<EndPoint> endpoints;

    /**
     * When true, createConnectionIfNeed allows one connection above its normal target.
     */
    public AtomicBoolean urgent;

    /**
     * Supplies the options, app context, config key and request channel.
     */
    public ConnManager connConfig;

}
