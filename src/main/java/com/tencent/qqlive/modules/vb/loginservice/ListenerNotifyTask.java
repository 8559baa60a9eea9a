package com.tencent.qqlive.modules.vb.loginservice;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Tells every live login listener that login failed for the given type.
 */
public final class ListenerNotifyTask implements Runnable {
    public final ListenerManager owner;
    public final int type;
    public final AccountInfo accountInfo;

    @Override
    public final void run() {
        ListenerManager owner = this.owner;
        int type = this.type;
        AccountInfo accountInfo = this.accountInfo;
        WeakListenerQueue queue = owner.loginListeners;
        ConcurrentLinkedQueue<WeakReference<LoginStateListener>> listeners;
        // The queue is snapshotted under its lock, so listeners run outside the lock and may
        // register or unregister meanwhile.
        synchronized (queue.queue) {
            if (queue.queue.size() > 0) {
                listeners = new ConcurrentLinkedQueue<>(queue.queue);
            } else {
                listeners = null;
            }
        }
        if (listeners != null) {
        for (WeakReference<LoginStateListener> listenerRef : listeners) {
            LoginStateListener listener = listenerRef.get();
            // Cleared weak references are skipped; collected listeners get no call.
            if (listener != null) {
                listener.onLoginFailed(type, accountInfo);
            }
        }
        }
        return;
    }

    public ListenerNotifyTask(ListenerManager owner, int type, AccountInfo accountInfo) {
        this.owner = owner;
        this.type = type;
        this.accountInfo = accountInfo;
    }

}
