/*
 * Runs one long-lived TCP connection to an EndPoint on a HandlerThread whose ConnHandler handles
 * three message codes: 1 opens the socket, 2 runs sendLoop and 3 quits the thread. sendLoop pulls
 * requests from the ConnectionManager, encodes them with Codec and writes them to the socket. A
 * separate ReadThread waits for incoming bytes and hands each batch to the same Codec. running
 * gates both loops, sending marks an active send pass, and lock keeps socket setup and teardown
 * from overlapping. Every failure path ends in closeConn, which tears the socket down and reports
 * the loss to the ConnectionManager held in callback.
 */
package app.connection;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import transport.BodyRequest;
import transport.DisconnectTask;
import transport.ErrorResult;
import transport.HeartbeatRequest;
import transport.HighwayChannel;
import transport.HighwayRequest;

import common.ByteUtils;
import config.ConfigCenter;
import transport.EndPoint;
import transport.NetworkTypeUtil;

import com.tencent.highway.protocol.SpeedHeader;

import app.audio.CostReporter;

import diag.logconfig.ConnLogger;
import diag.logconfig.ConnManager;

import socket.BufferedSocketReader;

import highway.codec.Codec;
import highway.codec.ConnListener;

import log.LoggerHolder;

import upload.config.UploadConfigManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Implements ConnListener so that the Codec this object owns can report bad data back through
 * onDecodeInvalidData.
 */
public class BdhConnection implements Connection2, ConnListener {

    /**
     * Same cause value that close(false) passes to closeConn.
     */
    public static final int REASON_NONE = 0;

    /** Connections made in this process. */
    public static volatile int instanceCount;

    static {
        // Runs once, when the class is first loaded, so one ShutdownLogger is registered for the
        // whole process.
        Runtime.getRuntime().addShutdownHook(new ShutdownLogger());
    }

    /**
     * Runs on the handler thread for message 2. It keeps going until the manager has nothing to
     * send, the connection stops running, or a send is flagged in progress. Each pass does one of
     * three things: writes the acceleration header, skips a request, or writes one encoded
     * request. Every pass that does not return resets sending, so the while condition admits the
     * next pass.
     */
    public static void sendLoop(BdhConnection conn) {
        while (conn.running.get() && !conn.sending.get()) {
            try {
                // Breaking out of this labeled block jumps to the reset of sending below. The pass
                // ends without returning, so the while loop polls again.
                sendOnce:
                {
                    // The acceleration header goes out once, before any request on this connection.
                    if (conn.headerPending && conn.endPoint.isAccelerated() && conn.speedHeader != null) {
                        conn.sending.set(true);
                        conn.headerPending = false;
                        OutputStream out = conn.outputStream;
                        // With no output stream the header is never written, because headerPending
                        // is already cleared. The pass then falls through to polling a request.
                        if (out != null) {
                            LoggerHolder.info("BDH_LOG", "doSendData:acc header, speedHeader:\n ---> " + ByteUtils.toHex(conn.speedHeader));
                            out.write(conn.speedHeader);
                            out.flush();
                            break sendOnce;
                        }
                        conn.sending.set(false);
                    }
                    // The manager picks the next request using the suspend flag, the last
                    // sequence, the measured connect rtt and the retry count.
                    HighwayRequest req = conn.listener.pollRequest(conn, conn.flushPending, conn.lastSeq, conn.rtt, conn.retryCount);
                    if (req == null) {
                        conn.sending.set(false);
                        // A heartbeat is scheduled at most once per 60 s of idling. A regular send
                        // sets lastHeartbeatTime to 0, so the first idle poll after real traffic
                        // qualifies at once whenever uptime exceeds 60000 ms.
                        if (SystemClock.uptimeMillis() - conn.lastHeartbeatTime > 60000) {
                            conn.lastHeartbeatTime = SystemClock.uptimeMillis();
                            ConnectionManager connectionManager = conn.listener;
                            int i = conn.connId;
                            // heartbeatFirst stays true only while no heartbeat has been sent
                            // since the last regular request.
                            boolean heartbeatFirst = true;
                            if (conn.heartbeatMissCount != 0) {
                                heartbeatFirst = false;
                            }
                            connectionManager.connConfig.channel.scheduleHeartbeat(i, false, heartbeatFirst, 60000);
                        }
                        return;
                    }
                    conn.sending.set(true);
                    req.endPoint = conn.endPoint;
                    if (req instanceof HeartbeatRequest) {
                        // With the default limit of 2, heartbeats are sent at counts 0, 1 and 2.
                        // The fourth heartbeat in a row finds a count of 3, which is greater than
                        // 2, and closes the connection with cause 4.
                        if (conn.heartbeatMissCount > conn.maxContinueHeartbeat) {
                            conn.closeConn(4);
                            return;
                        }
                        conn.heartbeatMissCount++;
                    } else {
                        // Any regular request resets the heartbeat streak and the idle timer.
                        conn.heartbeatMissCount = 0;
                        conn.lastHeartbeatTime = 0;
                    }
                    byte[] dataToSend;
                    try {
                        byte[] body = req.getBody();
                        // A BodyRequest without a body is failed with -1004 through its callback,
                        // and the loop moves on to the next request. Other request types may still
                        // pass a null body to the encoder.
                        if (body == null && (req instanceof BodyRequest)) {
                            ((HighwayChannel.SendCallback) req.callback).onError(new ErrorResult(-1004, "NullBody"));
                            conn.sending.set(false);
                            continue;
                        }
                        dataToSend = conn.codec.encodeRequest(conn.endPoint, req, body);
                        // A null encoding, like an encoder exception, ends the pass without
                        // writing anything or calling the request's callback.
                        if (dataToSend == null) {
                            break sendOnce;
                        }
                    } catch (Exception e) {
                        break sendOnce;
                    }
                    // Type 0 is tallied in timeoutCount and every other type in retryCount.
                    if (req.type == 0) {
                        conn.stats.timeoutCount++;
                    } else {
                        conn.stats.retryCount++;
                    }
                    ConnectionStats connectionStats = conn.stats;
                    connectionStats.sentBytes += (long) dataToSend.length;
                    req.sendStartTime = SystemClock.uptimeMillis();
                    // start is taken just before the write, so WriteComsume in the trace covers
                    // the write, the flush and the traffic accounting below.
                    long start = SystemClock.uptimeMillis();
                    OutputStream out2 = conn.outputStream;
                    if (out2 != null) {
                        out2.write(dataToSend);
                        out2.flush();
                    }
                    int length = dataToSend.length;
                    ConnectionManager connectionManager = conn.listener;
                    long sentBytes = length;
                    // Traffic is split by network type: 1 goes to the wifi counter, any other
                    // non-zero value goes to the mobile counter, and 0 is not counted.
                    int netType = NetworkTypeUtil.getInstance(connectionManager.connConfig.appContext).getNetType();
                    if (netType == 1) {
                        connectionManager.connConfig.wifiSendBytes.addAndGet(sentBytes);
                    } else if (netType != 0) {
                        connectionManager.connConfig.mobileSendBytes.addAndGet(sentBytes);
                    }
                    long end = SystemClock.uptimeMillis();
                    conn.bytesSent += length;
                    // The callback is cast to SendCallback unconditionally, so every request that
                    // reaches this point must carry one.
                    HighwayChannel.SendCallback callback = (HighwayChannel.SendCallback) req.callback;
                    HighwayRequest request2 = callback.request;
                    // sendCost runs from request creation to the end of the write, not just the
                    // write itself.
                    request2.sendCost = SystemClock.uptimeMillis() - callback.request.createTime;
                    callback.request.state.set(1);
                    // Removing the channel's timeout task before finish keeps a request that has
                    // already been written from later being timed out.
                    Handler handler = callback.channel.handler;
                    if (handler != null) {
                        handler.removeCallbacks(callback.timeoutTask);
                    }
                    callback.request.finish();
                    StringBuilder sb = new StringBuilder();
                    sb.append("SendRequest End. CostTrace  reqId: ");
                    sb.append(req.seq);
                    sb.append(" SendComsume:");
                    sb.append(req.sendCost);
                    sb.append(" WriteComsume:");
                    sb.append(end - start);
                    sb.append(" ConnID:");
                    sb.append(conn.connId);
                    sb.append(" ReqInfo:");
                    sb.append(req.getReqInfo());
                    sb.append(" ContinueHeartBreak:");
                    sb.append(conn.heartbeatMissCount);
                    CostReporter.log("R", sb.toString());
                }
                conn.sending.set(false);
            } catch (Exception exp) {
                LoggerHolder.error("BDH_LOG", "SendThread Error.", exp);
                // connTag is also appended by ReadThread and disconnect, all under this same
                // monitor.
                synchronized (conn.connTag) {
                    conn.connTag.append("By SendWorker :" + exp.getMessage() + ";");
                }
                ConnLogger.log("doSendData error" + exp.getCause() + " connId:" + conn.connId);
                conn.stats.errorMessage = exp.getMessage();
                conn.closeConn(2);
            }
        }
    }

    /**
     * Receives connect and disconnect results. The code casts it to ConnectionManager, so it must
     * be one.
     */
    public ConnectionPolicy callback;
    public Codec codec;
    /**
     * Set by setSuspended and passed to pollRequest on every pass.
     */
    public volatile boolean flushPending = false;
    /**
     * Number of consecutive heartbeats written since the last regular request, compared against
     * maxContinueHeartbeat.
     */
    public int heartbeatMissCount = 0;
    /**
     * Starts true and is cleared by the first send pass on an accelerated endpoint that has a
     * speedHeader. The header is written at most once while this stays false.
     */
    public volatile boolean headerPending = true;
    public ConnHandler handler;
    public HandlerThread handlerThread;
    /**
     * Taken by socket setup in ConnHandler and by teardown in closeConn, each waiting at most 30 s
     * for it.
     */
    public ReentrantLock lock = new ReentrantLock();
    public ConnectionManager listener;
    /**
     * Uptime in ms when an idle heartbeat was last scheduled. Regular requests reset it to 0.
     */
    public long lastHeartbeatTime = 0L;
    /**
     * lastSeq and retryCount are only read in this class; each pass hands them to pollRequest.
     */
    public long lastSeq = 0L;
    /**
     * Overwritten from config in the constructor; heartbeatMissCount may exceed it by one before
     * the close.
     */
    public int maxContinueHeartbeat = 2;
    public EndPoint endPoint;
    /**
     * Serves as the length of each ReadThread wait, and is also copied into the socket read
     * timeout.
     */
    public int readTimeout = 30000;
    public int retryCount = 0;
    /**
     * Gates both sendLoop and ReadThread. It is set true just before the read thread starts and
     * false by closeConn.
     */
    public AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Per-connection byte counters, zeroed by closeConn. The matching totals in stats are not
     * reset there.
     */
    public int bytesSent = 0;
    public int bytesReceived = 0;

    @Override
    public void wakeup() {
        // Queues message 2 so that sendLoop runs on the handler thread. Does nothing before the
        // connection is running or after message 3 has cleared handler.
        ConnHandler h = this.handler;
        if (this.running.get() && h != null) {
            h.sendEmptyMessage(2);
        }
    }

    /**
     * Stops both loops, tears down the socket if it is connected, then notifies the manager. The
     * notification runs even when teardown is skipped or the lock wait times out.
     */
    public final void closeConn(int cause) {
        LoggerHolder.info("BDH_LOG", "CCloseConn at : ConnId:" + this.connId + " Src:" + cause);
        ConnLogger.log("closeConn " + this.connId + " reason:" + cause);
        // Causes used in this class: 0 or 5 from close, 1 for a read failure, 2 for a send
        // failure, 3 for disconnect, 4 for the heartbeat limit, and 5 for a deferred close
        // completed before reopening.
        this.stats.errorType = cause;
        // Clearing running first makes both loops exit at their next check, even if teardown below
        // cannot get the lock.
        this.running.set(false);
        // z records whether this call actually released the socket; it only feeds the final log
        // line.
        boolean z = false;
        try {
            if (this.socket == null || !this.connected.get()) {
            } else if (this.lock.tryLock(30000, TimeUnit.MILLISECONDS)) {
                try {
                    if (this.reader != null) {
                        InputStream in = this.reader.input;
                        if (in != null) {
                            in.toString();
                        }
                    }
                    if (this.outputStream != null) {
                        this.outputStream.toString();
                    }
                    if (this.handler != null) {
                        // Message 3 quits the handler thread once the queue reaches it, after any
                        // messages already posted.
                        this.handler.sendEmptyMessage(3);
                    }
                    this.reader = null;
                    this.outputStream = null;
                    if (this.socket != null) {
                        try {
                            this.socket.close();
                        } catch (Exception e) {
                        }
                    }
                    this.connected.set(false);
                    this.socket = null;
                    this.readThread = null;
                    this.bytesSent = 0;
                    this.bytesReceived = 0;
                    z = true;
                } finally {
                    this.lock.unlock();
                }
            } else {
                this.pendingClose.set(true);
            }
        } catch (InterruptedException e2) {
            LoggerHolder.error("BDH_LOG", "CloseConn Error.", e2);
        } catch (Exception exp) {
            LoggerHolder.error("BDH_LOG", "CloseConn Error.", exp);
        }
        ConnectionPolicy connectionCallback = this.callback;
        if (connectionCallback != null) {
            int connId2 = this.connId;
            ConnectionManager connectionManager = (ConnectionManager) connectionCallback;
            NetworkTypeUtil.getInstance(connectionManager.connConfig.appContext).onDisconnect(connectionManager.connConfig.appContext);
            // Removal returns non-null only once per id. So pendingCount is decremented and
            // DisconnectTask posted at most once, even if closeConn runs several times.
            if (connectionManager.connections.remove(Integer.valueOf(this.connId)) != null) {
                connectionManager.pendingCount.getAndDecrement();
                HighwayChannel logConfig = connectionManager.connConfig.channel;
                Handler handler = logConfig.handler;
                // The task is posted only while the channel is running and has a handler.
                if (logConfig.running.get() && handler != null) {
                    handler.post(new DisconnectTask(logConfig, connId2, this));
                }
                StringBuilder sb = new StringBuilder();
                sb.append("OnDisConnect :\u3000connId:");
                sb.append(connId2);
                sb.append(" Size:");
                sb.append(connectionManager.connections.size());
                LoggerHolder.trace("BDH_LOG", sb.toString());
            }
            // If this connection is the one recorded in lastCode, that record and the urgent flag
            // are cleared.
            if (this.connId == connectionManager.lastCode) {
                connectionManager.lastCode = -1;
                connectionManager.urgent.set(false);
            }
        }
        LoggerHolder.info("BDH_LOG", "CloseConn End. connId:" + this.connId + " isCloseSuccess:" + z);
    }

    /**
     * Created and connected under message 1; closed and nulled under lock in closeConn.
     */
    public Socket socket;
    public ConnectionStats stats = new ConnectionStats();

    public ReadThread readThread;

    /**
     * Bound to handlerThread's looper, so open, send and quit all run one after another on that
     * single thread.
     */
    public class ConnHandler extends Handler {
        public ConnHandler(Looper l) {
            super(l);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                EndPoint endPoint2 = BdhConnection.this.endPoint;
                LoggerHolder.info("BDH_LOG", "Try openConn : host:" + endPoint2.host + " port:" + endPoint2.port + " ConnId:" + BdhConnection.this.connId + " protoType:1 connType:Long");
                ConnLogger.log("openConn " + endPoint2.host + " conId:" + BdhConnection.this.connId);
                // The condition reduces to pendingClose alone. A close that was deferred by a lock
                // timeout is completed here with cause 5 before opening again.
                if ((BdhConnection.this.pendingClose.get() || BdhConnection.this.connected.get()) && BdhConnection.this.pendingClose.get()) {
                    BdhConnection.this.pendingClose.set(false);
                    BdhConnection.this.closeConn(5);
                }
                long ts = SystemClock.uptimeMillis();
                boolean success = false;
                // Starts at 14, so a lock timeout or an interrupt reports the generic failure
                // code.
                int error = 14;
                try {
                    if (BdhConnection.this.lock.tryLock(30000, TimeUnit.MILLISECONDS)) {
                        long costm = -1;
                        try {
                            // Accelerated endpoints need a speed header that names the server IP.
                            // When the endpoint ip equals the relay host name, it is resolved
                            // through DNS first.
                            if (endPoint2.isAccelerated()) {
                                String serverIp = endPoint2.ip;
                                String addr = ConfigCenter.isTestEnv ? "relay-test.example" : "relay-public.example";
                                if (endPoint2.ip.equals(addr)) {
                                    serverIp = InetAddress.getByName(UploadConfigManager.serverHost(addr)).getHostAddress();
                                    LoggerHolder.info("BDH_LOG", "Dns query:" + addr + " + and result is:" + serverIp);
                                }
                                BdhConnection.this.speedHeader = SpeedHeader.encode((short) 6, BdhConnection.this.endPoint.appId, serverIp);
                                // Turning an encoding failure into an exception sends it down the
                                // normal connect-failure path.
                                if (BdhConnection.this.speedHeader == null) {
                                    throw new IllegalArgumentException("fail to encode speed header..");
                                }
                            }
                            BdhConnection.this.remoteAddress = new InetSocketAddress(endPoint2.host, endPoint2.port);
                            LoggerHolder.info("BDH_LOG", "Host:" + endPoint2.host + " +  port:" + endPoint2.port);
                            // connected stays false until the read thread is running, which lets
                            // the catch below close a half-built socket.
                            BdhConnection.this.connected.set(false);
                            BdhConnection.this.socket = new Socket();
                            BdhConnection.this.socket.setKeepAlive(true);
                            BdhConnection.this.socket.setTcpNoDelay(true);
                            BdhConnection.this.socket.setSoTimeout(BdhConnection.this.socketTimeout);
                            BdhConnection.this.socket.setSendBufferSize(BdhConnection.this.sendBufSize);
                            costm = SystemClock.uptimeMillis();
                            BdhConnection.this.socket.connect(BdhConnection.this.remoteAddress, BdhConnection.this.connectTimeout);
                            // rtt is the TCP connect time alone; it is later handed to
                            // pollRequest.
                            BdhConnection.this.rtt = SystemClock.uptimeMillis() - costm;
                            BdhConnection.this.outputStream = BdhConnection.this.socket.getOutputStream();
                            BdhConnection.this.reader = new BufferedSocketReader(BdhConnection.this.socket, BdhConnection.this.bufferSize, "US-ASCII", -1);
                            BdhConnection.this.reader.input.toString();
                            BdhConnection.this.outputStream.toString();
                            BdhConnection.this.readThread = BdhConnection.this.new ReadThread();
                            BdhConnection.this.readThread.setName("Highway-BDH-read");
                            // running must be true before start, otherwise ReadThread's loop ends
                            // at its first check.
                            BdhConnection.this.running.set(true);
                            BdhConnection.this.readThread.start();
                            BdhConnection.this.connected.set(true);
                            success = true;
                            StringBuilder hostAddr = new StringBuilder("HostInfo");
                            // For hosts containing .com, the resolved peer address is added to the
                            // log text only.
                            if (BdhConnection.this.endPoint.host.contains(".com")) {
                                SocketAddress SAaddr = BdhConnection.this.socket.getRemoteSocketAddress();
                                if (SAaddr != null && SAaddr instanceof InetSocketAddress) {
                                    String hostAddress = ((InetSocketAddress) SAaddr).getAddress().getHostAddress();
                                    hostAddr.append("HostAddr:");
                                    hostAddr.append(hostAddress);
                                    hostAddr.append("-");
                                }
                            }
                            error = 0;
                            ConnLogger.log("openConn suc" + BdhConnection.this.connId);
                            LoggerHolder.info("BDH_LOG", "OpenConn Success at : host:" + endPoint2.host + " port:" + endPoint2.port + " ConnId:" + BdhConnection.this.connId + " ConnectCost:" + (SystemClock.uptimeMillis() - costm) + " rtt:" + BdhConnection.this.rtt + " remoteHost:" + hostAddr.toString() + " LocalPort:" + BdhConnection.this.socket.getLocalPort());
                        } catch (Throwable exp) {
                            Socket failedSocket = BdhConnection.this.socket;
                            // Only a socket that never reached connected is closed here.
                            if (failedSocket != null && !BdhConnection.this.connected.get()) {
                                try {
                                    failedSocket.close();
                                } catch (Exception ce) {
                                }
                            }
                            // Re-check the network after a short pause before classifying the failure.
                            boolean hasNet = BdhConnection.this.listener.hasNetwork();
                            if (hasNet) {
                                Thread.sleep(200L);
                                hasNet = BdhConnection.this.listener.hasNetwork();
                            }
                            LoggerHolder.error("BDH_LOG", "OpenConn Error : host:" + endPoint2.host + " port:" + endPoint2.port + " ConnId:" + BdhConnection.this.connId + " ConnectCost:" + costm + " hasNet:" + hasNet, exp);
                            // Classification uses the lowercased exception text, and the first
                            // matching substring wins. For example, a message containing both
                            // unreachable and timeoutexception yields 3, not 7.
                            String expMsg = exp.toString().toLowerCase();
                            ConnLogger.log("openConn Err " + BdhConnection.this.connId + " reason:" + expMsg);
                            // With no network the code is 3 whatever the message says, and that
                            // later delays the reconnect by 5 s.
                            if (!hasNet) {
                                error = 3;
                            } else if (expMsg.indexOf("illegal") > -1) {
                                error = 1;
                            } else if (expMsg.indexOf("route to host") > -1) {
                                error = 2;
                            } else if (expMsg.indexOf("unreachable") > -1) {
                                error = 3;
                            } else if (expMsg.indexOf("permission") > -1) {
                                error = 4;
                            } else if (expMsg.indexOf("refused") > -1) {
                                error = 5;
                            } else if (expMsg.indexOf("reset") > -1) {
                                error = 6;
                            } else if (expMsg.indexOf("timeoutexception") > -1 || expMsg.indexOf(") after") > -1) {
                                error = 7;
                            } else if (expMsg.indexOf("unknownhost") > -1) {
                                error = 8;
                            } else if (expMsg.indexOf("unresolved") > -1) {
                                error = 9;
                            } else if (expMsg.indexOf("enotsock") > -1) {
                                error = 10;
                            } else if (expMsg.indexOf("enobufs") > -1) {
                                error = 11;
                            } else if (expMsg.indexOf("ebadf") > -1) {
                                error = 12;
                            } else if (expMsg.indexOf("operation") > -1) {
                                error = 7;
                            } else if (expMsg.indexOf("invalid") > -1) {
                                error = 13;
                            } else {
                                String stack = Log.getStackTraceString(exp);
                                if (stack.length() > 200) {
                                    stack.substring(0, 200);
                                }
                                error = 14;
                            }
                        } finally {
                            BdhConnection.this.lock.unlock();
                        }
                    } else {
                        error = 14;
                    }
                } catch (InterruptedException e) {
                    LoggerHolder.error("BDH_LOG", "OpenConn Error Interrupted : host:" + endPoint2.host + " port:" + endPoint2.port, e);
                    ConnLogger.log("openConn Err Interrupted " + BdhConnection.this.connId);
                }
                // endTime ends up holding a duration measured from stats.startTime, and that
                // duration becomes the endpoint's cost below.
                BdhConnection.this.stats.endTime = SystemClock.uptimeMillis() - BdhConnection.this.stats.startTime;
                long costm2 = SystemClock.uptimeMillis();
                // All manager bookkeeping below is skipped when callback is null, but the
                // follow-up message 2 or 3 is still sent.
                if (BdhConnection.this.callback != null) {
                    LoggerHolder.info("BDH_LOG", "OnConnectionConnected : ID:" + BdhConnection.this.connId + " IsSuccess:" + success + " SsoSocketConnStat:" + error + " Conncost:" + (costm2 - ts) + " ms");
                    ConnectionPolicy connectionCallback = BdhConnection.this.callback;
                    int connId2 = BdhConnection.this.connId;
                    EndPoint endPoint3 = BdhConnection.this.endPoint;
                    ConnectionStats connectionStats2 = BdhConnection.this.stats;
                    ConnectionManager connectionManager = (ConnectionManager) connectionCallback;
                    LoggerHolder.info("BDH_LOG", "onConnect:" + success + " connId:" + connId2 + " ep:" + endPoint3 + " errno:" + error);
                    Context ctx = connectionManager.connConfig.appContext;
                    UploadConfigManager configManager = null;
                    if (ctx != null) {
                        configManager = UploadConfigManager.getInstance(ctx, connectionManager.connConfig.configKey);
                    }
                    if (success) {
                        // A successful open is counted in pendingCount, and the channel is asked
                        // to schedule a heartbeat with no delay.
                        connectionManager.pendingCount.getAndIncrement();
                        connectionManager.connConfig.channel.scheduleHeartbeat(connId2, false, false, 0);
                        // A firstFailureTime of 0 or more marks the start of an outage. The time
                        // until this success is stored in lastTime only if lastTime is still -1.
                        if (connectionManager.firstFailureTime >= 0) {
                            long toNet = SystemClock.uptimeMillis() - connectionManager.firstFailureTime;
                            connectionManager.firstFailureTime = -1;
                            connectionManager.lastTime.compareAndSet(-1L, toNet);
                        }
                    } else {
                        // A failed open removes this id from connections directly, without the
                        // pendingCount decrement that closeConn performs, since only a success
                        // increments it.
                        connectionManager.handleSuspendError(7);
                        connectionManager.connections.remove(Integer.valueOf(BdhConnection.this.getId()));
                        if (configManager != null) {
                            ConnManager connConfig = connectionManager.connConfig;
                            configManager.onAddrUnavailable(connConfig.appContext, connConfig.configKey, endPoint3, error);
                        }
                        // Code 3 covers both no network and unreachable messages. Those retry
                        // after 5000 ms; every other code retries at once.
                        if (error == 3) {
                            connectionManager.connConfig.channel.scheduleReconnect(5000, false);
                        } else {
                            connectionManager.connConfig.channel.scheduleReconnect(0, false);
                        }
                    }
                    if (configManager != null) {
                        LoggerHolder.info("IpLearning", " onSvrConnFinish IP = " + endPoint3.host + " mStatus:" + configManager.status + " err:" + error);
                        if (error == 0) {
                            LoggerHolder.debug("ConfigManager", "onSvrConnSuccess() IP = " + endPoint3.host + " mStatus:" + configManager.status);
                        } else if (error != 3) {
                            LoggerHolder.debug("ConfigManager", "onSvrConnFailed endPoint:" + endPoint3);
                        }
                    }
                    // currentState and the endpoint record take the same code, where 0 means
                    // success.
                    connectionManager.currentState = error;
                    long cost = connectionStats2.endTime;
                    endPoint3.status = error;
                    endPoint3.cost = cost;
                    // readCount counts successful opens and writeCount failed ones; both feed the
                    // report below.
                    if (success) {
                        connectionManager.readCount++;
                    } else {
                        connectionManager.writeCount++;
                    }
                    connectionManager.endpoints.add(endPoint3);
                    // A reporting round ends on the first success or once failures reach 8, and
                    // only while started is set. For example, 7 failures followed by a success end
                    // the round with a count of 8.
                    if ((success || connectionManager.writeCount >= 8) && connectionManager.started) {
                        connectionManager.started = false;
                        if (success) {
                            connectionManager.endpointSeq = -1;
                        }
                        int curConnectCount = connectionManager.writeCount + connectionManager.readCount;
                        long costt = SystemClock.uptimeMillis() - connectionManager.startTime;
                        String configKey = connectionManager.connConfig.configKey;
                        int readCount2 = connectionManager.readCount;
                        int writeCount2 = connectionManager.writeCount;
                        List<EndPoint> endpoints2 = connectionManager.endpoints;
                        // Reports are throttled process-wide. The first round only records the
                        // time; later rounds log at most once per 480000 ms, which is 8 minutes.
                        if (ConnectionManager.lastReportTime == -1) {
                            ConnectionManager.lastReportTime = SystemClock.uptimeMillis();
                        } else if (SystemClock.uptimeMillis() - ConnectionManager.lastReportTime >= 480000) {
                            ConnectionManager.lastReportTime = SystemClock.uptimeMillis();
                            HashMap<String, String> params = new HashMap<>();
                            params.put("ConnCnt", String.valueOf(curConnectCount));
                            params.put("ConnSuccCnt", String.valueOf(readCount2));
                            params.put("ConnFailCnt", String.valueOf(writeCount2));
                            params.put("param_cost", String.valueOf(costt));
                            if (endpoints2.size() > 0) {
                                StringBuilder detail = new StringBuilder();
                                int i = 0;
                                while (i < endpoints2.size()) {
                                    // At most 21 endpoints, indexes 0 through 20, go into
                                    // connDetail. Each appears as network_0_host_port_status_cost,
                                    // separated by semicolons.
                                    if (i > 20) {
                                        break;
                                    }
                                    if (i > 0) {
                                        detail.append(";");
                                    }
                                    EndPoint epp = endpoints2.get(i);
                                    if (epp != null) {
                                        StringBuilder sb = new StringBuilder();
                                        sb.append(epp.network);
                                        sb.append("_");
                                        sb.append(0);
                                        sb.append("_");
                                        sb.append(epp.host);
                                        sb.append("_");
                                        sb.append(epp.port);
                                        sb.append("_");
                                        sb.append(epp.status);
                                        sb.append("_");
                                        sb.append(epp.cost);
                                        detail.append(sb.toString());
                                    }
                                    i++;
                                }
                                params.put("connDetail", detail.toString());
                            }
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append("REPORT event= actBDHChannel value= ");
                            sb2.append(params.toString());
                            LoggerHolder.info("BDH_LOG", sb2.toString());
                        }
                    }
                    LoggerHolder.info("BDH_LOG", "OnConnect :\u3000connId:" + connId2 + " Size:" + connectionManager.connections.size() + " errno:" + error);
                }
                // Success starts sending at once. Failure quits the handler thread without going
                // through closeConn.
                if (success) {
                    Handler h = BdhConnection.this.handler;
                    if (h != null) {
                        h.sendEmptyMessage(2);
                    }
                } else {
                    Handler h2 = BdhConnection.this.handler;
                    if (h2 != null) {
                        h2.sendEmptyMessage(3);
                    }
                }
            } else if (msg.what == 2) {
                BdhConnection.sendLoop(BdhConnection.this);
            } else if (msg.what == 3) {
                // After quitting, handler is null, so wakeup and closeConn stop posting to it.
                BdhConnection.this.handlerThread.quit();
                BdhConnection.this.handlerThread = null;
                BdhConnection.this.handler = null;
            }
        }
    }

    /**
     * Set in the constructor from the wifi or xg timeout according to connType.
     */
    public int connectTimeout = 0;

    /**
     * Waits on the reader until data arrives, counts the bytes, passes the buffered packet to
     * Codec, then resets the reader for the next batch.
     */
    public class ReadThread extends Thread {

        @Override
        public void run() {
            while (BdhConnection.this.running.get()) {
                try {
                    BufferedSocketReader reader = BdhConnection.this.reader;
                    if (reader == null) {
                        return;
                    }
                    // isDataAvailable is called repeatedly with readTimeout as each wait. Between
                    // waits the loop stops as soon as running turns false.
                    while (!reader.isDataAvailable(BdhConnection.this.readTimeout)) {
                        if (!BdhConnection.this.running.get()) {
                            return;
                        }
                    }
                    // Checked again because closeConn may have run while the data arrived.
                    if (!BdhConnection.this.running.get()) {
                        return;
                    }
                    int len = reader.length;
                    BdhConnection.this.stats.receivedBytes += (long) len;
                    ConnectionManager connectionManager = BdhConnection.this.listener;
                    long readBytes = len;
                    int netType = NetworkTypeUtil.getInstance(connectionManager.connConfig.appContext).getNetType();
                    if (netType == 1) {
                        connectionManager.connConfig.wifiRecvBytes.addAndGet(readBytes);
                    } else if (netType != 0) {
                        connectionManager.connConfig.mobileRecvBytes.addAndGet(readBytes);
                    }
                    BdhConnection.this.bytesReceived = BdhConnection.this.bytesReceived + len;
                    // onPacket runs on this thread, so decode callbacks such as
                    // onDecodeInvalidData also run here.
                    BdhConnection.this.codec.onPacket(reader);
                    // Resetting buffer, offset, length and lineBuffer makes the next read start
                    // from an empty reader rather than after the packet just consumed.
                    if (reader.buffer == null) {
                        reader.buffer = new byte[reader.bufferSize];
                    }
                    reader.offset = 0;
                    reader.length = 0;
                    ByteArrayBuffer lineBuffer = reader.lineBuffer;
                    if (lineBuffer != null) {
                        lineBuffer.clear();
                    }
                } catch (Exception exp) {
                    LoggerHolder.error("BDH_LOG", "ReadThread Error.", exp);
                    synchronized (BdhConnection.this.connTag) {
                        BdhConnection.this.connTag.append("By ReadThread : " + exp.getMessage() + ";");
                    }
                    ConnLogger.log("read error" + exp.getCause() + " connId:" + BdhConnection.this.connId);
                    BdhConnection.this.stats.errorMessage = exp.getMessage();
                    BdhConnection.this.closeConn(1);
                }
            }
        }
    }

    public InetSocketAddress remoteAddress = null;

    /**
     * True only between a completed open and closeConn. closeConn skips teardown while it is
     * false.
     */
    public AtomicBoolean connected = new AtomicBoolean(false);
    public int socketTimeout;
    public int bufferSize;

    @Override
    public EndPoint getEndPoint() {
        return this.endPoint;
    }

    public OutputStream outputStream;
    public BufferedSocketReader reader = null;
    /**
     * Set when closeConn cannot get the lock, and consumed by the next open message.
     */
    public AtomicBoolean pendingClose = new AtomicBoolean(false);
    public int connId;
    /**
     * True while a send pass holds a header or request. isIdle and the sendLoop condition both
     * read it.
     */
    public AtomicBoolean sending = new AtomicBoolean(false);
    public int readBufSize = 32768;
    public long rtt = 0L;
    public int sendBufSize = 524288;
    /**
     * Collects the paths that closed the connection; several threads append to it under its own
     * monitor.
     */
    public StringBuilder connTag = new StringBuilder("ConnTag:");

    @Override
    public int getConnectionCount() {
        // Always 1, since this object wraps a single socket.
        return 1;
    }

    /** Closes the socket; force only tells the log it was not the connection's own choice. */
    @Override
    public void close(boolean force) {
        // Both causes go through closeConn, so the manager is notified either way.
        closeConn(force ? 5 : 0);
    }

    /**
     * Reads buffer sizes, timeouts and the heartbeat limit from ConfigCenter, replacing the field
     * initializers. It creates the handler thread but does not start it.
     */
    public BdhConnection(ConnectionManager listener2, int connId2, EndPoint endPoint2, int connType) {
        this.readBufSize = ConfigCenter.getInstance().getIntConfig("upload_tcpconn_read_buf_size", 1024, 1048576, 32768);
        this.sendBufSize = ConfigCenter.getInstance().getIntConfig("upload_tcpconn_send_buf_size", 1024, 1048576, 524288);
        this.readTimeout = ConfigCenter.getInstance().getIntConfig("upload_tcpconn_read_timeout", 1000, 120000, 30000);
        this.wifiConnTimeout = ConfigCenter.getInstance().getIntConfig("upload_tcpconn_conn_timeout_wifi", 1000, 120000, 10000);
        this.xgConnTimeout = ConfigCenter.getInstance().getIntConfig("upload_tcpconn_conn_timeout_xg", 1000, 120000, 20000);
        this.maxContinueHeartbeat = ConfigCenter.getInstance().getIntConfig("upload_tcpconn_max_continue_heart", 1, 5, 2);
        instanceCount++;
        this.codec = new Codec();
        this.listener = listener2;
        // connType 1 selects the wifi connect timeout; any other value selects the xg one.
        this.connectTimeout = connType == 1 ? this.wifiConnTimeout : this.xgConnTimeout;
        this.bufferSize = this.readBufSize;
        this.socketTimeout = this.readTimeout;
        this.connId = connId2;
        this.endPoint = endPoint2;
        // Nothing in this class assigns handler except to clear it, so wakeup does nothing until
        // this thread is started and a ConnHandler is attached elsewhere.
        this.handlerThread = new HandlerThread("Highway-BDH-CONN" + connId2);
        // Registering this object makes the Codec report decode problems back to
        // onDecodeInvalidData.
        this.codec.setListener(this);
    }

    public int wifiConnTimeout = 10000;
    public int xgConnTimeout = 20000;

    @Override
    public void disconnect(String error) {
        // Stores the reason text in stats and closes with cause 3.
        synchronized (this.connTag) {
            this.connTag.append("By : disConnect;");
        }
        this.stats.errorMessage = error;
        closeConn(3);
    }

    public void onDecodeInvalidData(int code) {
        // Marks the endpoint unavailable with code 15, outside the 0 to 14 range used for open
        // failures, then disconnects.
        LoggerHolder.warn("BDH_LOG", "C. " + " ConnId:" + this.connId + " Host:" + this.endPoint.host + " Port:" + this.endPoint.port + " OnDecodeInvalidData : code : " + code);
        ConnectionPolicy connectionCallback = this.callback;
        if (connectionCallback != null) {
            EndPoint endPoint2 = this.endPoint;
            ConnectionManager connectionManager = (ConnectionManager) connectionCallback;
            ConnManager connConfig = connectionManager.connConfig;
            Context ctx = connConfig.appContext;
            if (endPoint2 != null && ctx != null) {
                UploadConfigManager configManager = UploadConfigManager.getInstance(ctx, connConfig.configKey);
                if (configManager != null) {
                    configManager.onAddrUnavailable(ctx, connectionManager.connConfig.configKey, endPoint2, 15);
                }
            }
        }
        ConnLogger.log("onDecodeInvalidData " + this.connId + " reason:" + code);
        disconnect("DecodeInvalidData");
    }

    @Override
    public boolean isIdle() {
        // Idle means open and not inside a send pass.
        return this.running.get() && !this.sending.get();
    }

    @Override
    public void setSuspended(boolean suspended) {
        // Updates the flag that pollRequest receives, then wakes the send loop so the next poll
        // sees the new value.
        this.flushPending = suspended;
        wakeup();
    }

    @Override
    public ConnectionStats getStats() {
        return this.stats;
    }

    public int getId() {
        return this.connId;
    }

    /**
     * Built during open for accelerated endpoints and written by sendLoop ahead of the first
     * request.
     */
    public byte[] speedHeader;
}
