/*
 * Runnable that delivers one login state event to each login listener still alive in the owner's
 * weak listener queue. It copies the queue while holding the queue's lock and calls the listeners
 * after releasing it. A listener that registers or unregisters during a callback therefore neither
 * blocks on that lock nor changes the current pass. The event code picks which LoginStateListener
 * method runs.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Tells every live login listener of a state change of the given type (by default: the account froze).
 */
public final class ListenerNotifyTask implements Runnable {
    public final ListenerManager owner;
    public final int type;
    public final AccountInfo accountInfo;
    public final int event;

    /** Events: the account froze (the default), logged in, logged out, became overdue, was refreshed. */
    public static final int FREEZE = 0;
    public static final int LOGIN = 1;
    public static final int LOGOUT = 2;
    public static final int OVERDUE = 3;
    public static final int REFRESH = 4;

    @Override
    public final void run() {
        ListenerManager owner = this.owner;
        int type = this.type;
        AccountInfo accountInfo = this.accountInfo;
        WeakListenerQueue queue = owner.loginListeners;
        ConcurrentLinkedQueue<WeakReference<LoginStateListener>> listeners;
        synchronized (queue.queue) {
            // An empty queue gives null, which skips the loop without allocating a copy.
            if (queue.queue.size() > 0) {
                listeners = new ConcurrentLinkedQueue<>(queue.queue);
            } else {
                listeners = null;
            }
        }
        if (listeners != null) {
        for (WeakReference<LoginStateListener> listenerRef : listeners) {
            // Collected listeners yield null and are skipped; they are not removed from the queue
            // here.
            LoginStateListener listener = listenerRef.get();
            if (listener != null) {
                // Mapping: LOGIN calls onLoginSucceeded, LOGOUT calls onStateChanged with the type
                // only, OVERDUE calls onLogoutFinished, REFRESH calls onLoginStarted, and FREEZE
                // or any unknown value calls onLoginFailed.
                switch (event) {
                    case LOGIN:
                        listener.onLoginSucceeded(type, accountInfo);
                        break;
                    case LOGOUT:
                        listener.onStateChanged(type);
                        break;
                    case OVERDUE:
                        listener.onLogoutFinished(type, accountInfo);
                        break;
                    case REFRESH:
                        listener.onLoginStarted(type, accountInfo);
                        break;
                    default:
                        listener.onLoginFailed(type, accountInfo);
                }
            }
        }
        }
        return;
    }

    /**
     * The three-argument form uses FREEZE, so listeners receive onLoginFailed.
     */
    public ListenerNotifyTask(ListenerManager owner, int type, AccountInfo accountInfo) {
        this(owner, type, accountInfo, FREEZE);
    }

    public ListenerNotifyTask(ListenerManager owner, int type, AccountInfo accountInfo, int event) {
        this.owner = owner;
        this.type = type;
        this.accountInfo = accountInfo;
        this.event = event;
    }

}
