/*
 * Tracks login callbacks per invocation and delivers login events on the main thread. Each
 * invokeId owns a ListenerWrapper slot mapping a cmd to a TimedListener, which holds the callback
 * weakly with its timeout and registration time. The slot map and each slot's map have separate
 * monitors, and no method holds both at once. Post methods check the slot before queueing a task
 * on the main-thread Handler; tasks such as LoginSuccessTask later fetch the callback through
 * getListener.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

/**
 * 负责维护登录相关的回调
 */
public class ListenerManager {
    /**
     * HashMap has no locking of its own, so every access goes through synchronized(listeners).
     */
    public final HashMap<Integer, ListenerWrapper<?>> listeners;
    /**
     * Bound to the main Looper, so each posted task runs on the main thread whichever thread
     * called the post method.
     */
    public final Handler handler;
    public WeakListenerQueue<LoginStateListener> loginListeners = new WeakListenerQueue<>();

    public ListenerManager() {
        this.listeners = new HashMap<>(4);
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void postLoginUpdate(final int reason, final AccountInfo accountInfo) {
        this.handler.post(new ListenerNotifyTask(this, reason, accountInfo));
    }

    /**
     * Creates the slot if absent, then unschedules any pending expiry task. While the task is
     * queued, the Handler keeps it strongly reachable, so the weak reference still yields it for
     * removeCallbacks. The reference is cleared in every case.
     */
    public void cancelExpiry(final int invokeId) {
        ListenerWrapper<?> wrapper = getOrCreateSlot(invokeId);
        synchronized (this.listeners) {

            QrCodeExpireTask task = wrapper.expireTask == null
                    ? null : wrapper.expireTask.get();

            if (task != null) {
                this.handler.removeCallbacks(task);
            }

            wrapper.expireTask = null;
        }
    }

    /**
     * 存储回调
     */
    public <E> void setListener(final int invokeId, final int cmd, final E listener, final long timeout) {
        ListenerManager.ListenerWrapper<E> wrapper = getOrCreateSlot(invokeId);

        ListenerManager.TimedListener<E> timedListener = new ListenerManager.TimedListener<>(listener, timeout);

        synchronized (wrapper.listeners) {
            wrapper.listeners.put(cmd, timedListener);
            QQAccountInfoFactory.logDebug("ListenerManager", "setListener, mInvokeId2ListenerMap size:" + wrapper.listeners.size());
        }
    }

    public void postLoginComplete(int invokeId, AccountInfo accountInfo) {
        notifyLogin(invokeId, accountInfo);
    }

    public void postCancel(final int invokeId) {
        notifyLogout(invokeId);
    }

    /**
     * Tells every login-state listener, on the main thread, that the account of this type logged in.
     */
    public void notifyLogin(int loginType, AccountInfo accountInfo) {
        this.handler.post(new ListenerNotifyTask(this, loginType, accountInfo, ListenerNotifyTask.LOGIN));
    }

    public void notifyLogout(int loginType) {
        this.handler.post(new ListenerNotifyTask(this, loginType, null, ListenerNotifyTask.LOGOUT));
    }

    public void notifyOverdue(int loginType, AccountInfo accountInfo) {
        this.handler.post(new ListenerNotifyTask(this, loginType, accountInfo, ListenerNotifyTask.OVERDUE));
    }

    public void notifyRefresh(int loginType, AccountInfo accountInfo) {
        this.handler.post(new ListenerNotifyTask(this, loginType, accountInfo, ListenerNotifyTask.REFRESH));
    }

    /**
     * hasListener is true when nothing is registered, so the task is dropped only when there is no
     * direct callback and no listener under (invokeId, cmd). For example, a null callback with a
     * listener stored under (3, 7) still posts, while an empty slot posts nothing.
     */
    public void postFailure(final LoginCallback callback, final int invokeId, final int cmd, final int code, final String s, final Bundle extras) {
        if (callback == null && hasListener(invokeId, cmd)) {
            return;
        }
        this.handler.post(new LoginCallRunnable(this, callback, invokeId, cmd, code, s, extras));
    }


    public static class ListenerWrapper<T> {
        public final HashMap<Integer, ListenerManager.TimedListener<T>> listeners = new HashMap<>();
        public WeakReference<QrCodeExpireTask> expireTask;

        /**
         * Peeks, or removes when isRemove is true, under the slot's lock, so of two racing
         * removals only one receives a given listener.
         */
        public static <T> ListenerManager.TimedListener<T> takeListener(ListenerWrapper<T> wrapper, int cmd, boolean isRemove) {
            ListenerManager.TimedListener<T> listener;
            synchronized (wrapper.listeners) {
                if (isRemove) {
                    listener = wrapper.listeners.remove(cmd);
                } else {
                    listener = wrapper.listeners.get(cmd);
                }
                QQAccountInfoFactory.logDebug("ListenerManager", "getListener, invokeId:" + cmd + " remove:" + isRemove + " listener:" + listener + "mListener2InvokeIdMap size:" + wrapper.listeners.size());
            }
            return listener;
        }
    }

    public static class TimedListener<T> {
        public final WeakReference<T> listenerRef;
        /**
         * The timeout given to setListener, passed back unchanged as the callback's first
         * argument.
         */
        public final long freeTimeMS;
        /**
         * Wall-clock registration time; tasks subtract it from the current time to get elapsed
         * milliseconds.
         */
        public final long startTimeMs;

        public TimedListener(T listener, long freeTimeMS) {
            this.startTimeMs = System.currentTimeMillis();
            this.listenerRef = new WeakReference<>(listener);
            this.freeTimeMS = freeTimeMS;
        }

        public T get() {
            return this.listenerRef.get();
        }
    }

    /**
     * Has no direct callback and uses timeout -1, so it posts only when a listener is registered
     * under (invokeId, cmd).
     */
    public void postError(int invokeId, int moduleId, int cmd, int channelId, String errMsg, Bundle extras, boolean isAutoLogin) {
        doPost(null, -1L, invokeId, moduleId, cmd, true, channelId, errMsg, extras, isAutoLogin);
    }

    /**
     * Uses cmd -1 and isError false. With a null callback, the task is posted only if a listener
     * sits under (invokeId, -1).
     */
    public void postSuccess(LoginCallback callback, long timeout, int invokeId, int moduleId, int channelId, String errMsg, Bundle extras, boolean isAutoLogin) {
        doPost(callback, timeout, invokeId, moduleId, -1, false, channelId, errMsg, null, isAutoLogin);
    }

    public final void doPost(LoginCallback callback, long timeout, int invokeId, int moduleId, int cmd, boolean isError, int channelId, String errMsg, Bundle data, boolean isAutoLogin) {
        if (callback == null && hasListener(invokeId, cmd)) {
            return;
        }
        this.handler.post(new AccountReportTask(this, callback, timeout, invokeId, cmd, isError, moduleId, channelId, errMsg, isAutoLogin, data));
    }

    public final void postInternal(TaskListener listener, long timeout, int invokeId, int cmd, boolean isError, int channelId, String errMsg) {
        if (listener == null && hasListener(invokeId, cmd)) {
            return;
        }
        this.handler.post(new LoginReportTask(this, listener, timeout, invokeId, cmd, isError, channelId, errMsg));
    }

    /**
     * Takes no callback at all, so it posts only when a listener is registered under (invokeId,
     * cmd).
     */
    public void postTimeout(int invokeId, int moduleId, int cmd, int channelId, String errMsg) {
        if (hasListener(invokeId, cmd)) {
            return;
        }
        this.handler.post(new ReportLoginEventTask(this, invokeId, cmd, moduleId, channelId, errMsg));
    }


    public final void postListener(LoginEventListener evlistener, long timeout, int invokeId, int cmd, boolean isError, int channelId, String errMsg) {
        if (evlistener == null && hasListener(invokeId, cmd)) {
            return;
        }
        this.handler.post(new ListenerPostTask(this, evlistener, timeout, invokeId, cmd, isError, channelId, errMsg));
    }

    /**
     * 获取回调对象
     *
     * @param remove   true : 获取并删除； false： 仅获取不删除
     */
    public <T> TimedListener<T> getListener(final int invokeId, final int cmd, boolean remove) {
        ListenerManager.ListenerWrapper<T> wrapper;
        synchronized (this.listeners) {
            wrapper = (ListenerManager.ListenerWrapper<T>) this.listeners.get(Integer.valueOf(invokeId));
        }
        if (wrapper == null) {
            return null;
        }
        return ListenerWrapper.takeListener(wrapper, cmd, remove);
    }

    /**
     * Lookup and insert share one lock, so two threads cannot create separate slots for the same
     * invokeId. No method in this class removes a slot, so every id ever queried stays in the map.
     */
    public final <T> ListenerWrapper<T> getOrCreateSlot(final int invokeId) {
        ListenerManager.ListenerWrapper<T> wrapper;
        synchronized (this.listeners) {
            wrapper = (ListenerManager.ListenerWrapper<T>) this.listeners.get(invokeId);
            if (wrapper == null) {
                wrapper = new ListenerManager.ListenerWrapper<>();
                this.listeners.put(invokeId, wrapper);
                return wrapper;
            }
            return wrapper;
        }
    }

    /**
     * hasListener 返回 true 代表回调不存在
     */
    public boolean hasListener(final int invokeId, final int cmd) {
        // Creates the slot as a side effect and only peeks, leaving the listener in place.
        ListenerManager.ListenerWrapper<?> wrapper = getOrCreateSlot(invokeId);

        return ListenerWrapper.takeListener(wrapper, cmd, false) == null;
    }

    /**
     * Reports an expired QR code as error 15. If the callback has been collected, it returns
     * without calling it and without reporting to DebugConfig. Otherwise it calls onLoginError,
     * then reports mode 1, code 15 and elapsed -1 with autoLogin false.
     */
    public static class QrCodeExpireTask implements Runnable {
        public final int moduleId;
        public final WeakReference<LoginCallback> listenerRef;
        public final long invokeId;

        public QrCodeExpireTask(int moduleId, LoginCallback listener, long invokeId) {
            this.moduleId = moduleId;
            this.listenerRef = new WeakReference<>(listener);
            this.invokeId = invokeId;
        }

        @Override
        public void run() {
            LoginCallback listener = this.listenerRef.get();
            if (listener != null) {
                listener.onLoginError(this.invokeId, this.moduleId, 15, "QrCode expired, need relogin", null);
                DebugConfig.reportResult(this.moduleId, 1, 15, "QrCode expired, need relogin", -1L, false);
            }
        }
    }
}
