/*
 * Client side of the login daemon. It binds to the LoginDaemon service and calls it over
 * IRemoteLoginCallbacks. Calls run either synchronously under the object lock, or by queuing a
 * PendingCallTask and posting work to the client's own HandlerThread. Binding is attempted from
 * the constructor and before every call, at most once per five seconds while unconnected. The
 * volatile daemon field holds the binder from connect until disconnect. Messages pushed back by
 * the daemon arrive through daemonCallback and are forwarded to the registered LoginCenter.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import androidx.appcompat.widget.d1_2;

import java.util.ArrayList;
import java.util.UUID;

import task.QRCodeScannedTask;

/**
 * 登录常驻客户端协调器
 * <p>
 * 负责 LoginDaemon 服务的绑定与异步命令分发，并接收来自 daemon 的回调消息。
 * </p>
 */
public final class LoginDaemonClient {

    private static final String TAG = "LoginDaemonClient";
    /**
     * Random per-process key. LoginDaemonImpl.init registers this process's daemonCallback under
     * it.
     */
    public static final String processId = UUID.randomUUID().toString();
    /**
     * Minimum gap in milliseconds between bind attempts. For example, with lastBindTime at 10000 a
     * check at 14000 is skipped, because 14000 is not greater than 15000.
     */
    private static final long BIND_TIMEOUT_INTERVAL = 5 * 1000;

    public volatile DaemonListener daemonListener;
    public Handler handler;
    public volatile IRemoteLoginCallbacks daemon;
    public final ArrayList<Runnable> pendingRunnables = new ArrayList<>();
    /**
     * -1 lets the first ensureBound call bind at once. Disconnect resets it to -1 so a rebind is
     * not delayed.
     */
    public long lastBindTime = -1;
    /**
     * Runs on a binder thread. It takes the client lock so delivery does not interleave with
     * invokeSync or the connect and disconnect updates. Messages with null data, or arriving
     * before a listener is set, are dropped.
     */
    public final ConfigReader daemonCallback = new ConfigReader.Stub() {
        @Override
        public void onDaemonMessage(int msgId, Bundle data) {
            synchronized (LoginDaemonClient.this) {
                QQAccountInfoFactory.logInfo(TAG, "onDaemonMessage msgId=" + msgId + ", data=" + data);
                DaemonListener listener = daemonListener;
                if (data == null || listener == null) {
                    return;
                }
                ((LoginCenter) listener).onDaemonInvoke(msgId, data);
            }
        }
    };

    /**
     * 后台工作线程。
     */
    public HandlerThread handlerThread;
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LoginDaemonClient.this.onDaemonConnected(componentName, iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            handleServiceDisconnected(componentName);
        }
    };

    public interface DaemonListener {
    }

    /**
     * The worker thread and handler must exist before ensureBound, because a connection callback
     * posts work to handler.
     */
    public LoginDaemonClient() {
        if (handlerThread == null) {
            handlerThread = new HandlerThread(TAG);
            handlerThread.start();
        }
        if (handler == null) {
            handler = new Handler(handlerThread.getLooper());
        }
        ensureBound();
    }

    /**
     * Returns null when no daemon is connected or when the remote call throws. A call made right
     * after ensureBound starts a new bind therefore still returns null.
     */
    public Bundle invokeSync(int methodId, Bundle args) {
        ensureBound();
        synchronized (this) {
            Bundle result = null;
            if (daemon == null) {
                return result;
            }
            try {
                result = daemon.invokeHandler(methodId, args);
                QQAccountInfoFactory.logDebug(TAG, "invokeSync:" + methodId + " result:" + result);
                return result;
            } catch (Exception e) {
                QQAccountInfoFactory.logException(TAG, e);
                return result;
            }
        }
    }

    /**
     * The call is queued under the lock and then run from the worker thread, so it can wait for a
     * connection. The same task is posted again on connect.
     */
    public void invokeAsync(int methodId, Bundle args, BundleCallback callback) {
        ensureBound();
        synchronized (this) {
            pendingRunnables.add(new PendingCallTask(LoginDaemonClient.this, methodId, args, callback));
            QQAccountInfoFactory.logInfo(TAG, "invokeAsync pendingRunnableList.size=" + pendingRunnables.size() + ", pendingRunnableList=" + pendingRunnables);
        }
        handler.post(new QRCodeScannedTask(LoginDaemonClient.this, 1));
    }

    private void onDaemonConnected(ComponentName componentName, IBinder iBinder) {
        QQAccountInfoFactory.logInfo(TAG, "onDaemonConnected, componentName=" + componentName);
        synchronized (this) {
            // The binder is stored under the lock, so invokeSync sees either no daemon or a fully
            // set one.
            daemon = IRemoteLoginCallbacks.Stub.asInterface(iBinder);
            handler.post(new d1_2(this, 9));
            try {
                // A death recipient is linked so that loss of the daemon process is noticed for
                // this component.
                iBinder.linkToDeath(new BinderDeathRecipient(this, componentName), 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        handler.post(new QRCodeScannedTask(LoginDaemonClient.this, 1));
    }

    public void handleServiceDisconnected(ComponentName componentName) {
        QQAccountInfoFactory.logInfo(TAG, "onServiceDisconnected, componentName=" + componentName);
        synchronized (this) {
            // Clearing the daemon makes invokeSync return null and lets ensureBound bind again
            // immediately.
            daemon = null;
            lastBindTime = -1;
        }
    }

    public void ensureBound() {
        // Nothing happens while connected, or before WXAccountFactory.context is set.
        if (daemon != null || WXAccountFactory.context == null) {
            return;
        }
        try {
            // Bind requests made while a bind is still in flight are ignored until five seconds
            // have passed.
            if (SystemClock.elapsedRealtime() > BIND_TIMEOUT_INTERVAL + lastBindTime) {
                QQAccountInfoFactory.logInfo(TAG, "ensureLoginDaemon, start bindservice");
                lastBindTime = SystemClock.elapsedRealtime();
                Intent intent = new Intent(WXAccountFactory.context, LoginDaemon.class);
                // BIND_AUTO_CREATE starts the service if it is not running.
                WXAccountFactory.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE
                        | Context.BIND_ABOVE_CLIENT);
            } else {
                QQAccountInfoFactory.logInfo(TAG, "ensureLoginDaemon, in binding");
            }
        } catch (Exception e) {
            QQAccountInfoFactory.logException(TAG, e);
        }
    }

    public interface BundleCallback {
        void onResult(Bundle bundle);
    }
}
