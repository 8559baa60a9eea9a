/*
 * Sends network state events to listeners held only through weak references, so registering a
 * listener does not keep it alive. Each notify method copies the shared listener queue while
 * holding that queue's monitor. It then calls the listeners outside the lock and skips any whose
 * referent has been collected. A throw from one listener is logged and does not stop the others.
 * getInstance creates a single instance the first time it is called.
 */
package app.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * @desc  事件分发
 */

public class NetworkEventDispatcher {

    /* 网络 状态监听 */
    public interface StateListener {
        void onChanged(NetworkUtils.NetworkState oldState, NetworkUtils.NetworkState newState);

        void onDisconnected(NetworkUtils.NetworkState state);

        void onConnected(NetworkUtils.NetworkState state);
    }


    public interface IntentReceiver {
        void onReceive(Context context, Intent intent);
    }

    /**
     * Listeners are registered by adding WeakReference entries here. Cleared references are
     * skipped when events are sent rather than removed by this class.
     */
    public WeakListenerList<StateListener> stateListeners = new WeakListenerList<>();

    public WeakListenerList<IntentReceiver> receivers = new WeakListenerList<>();



    /**
     * The copy taken under the lock lets listeners register or unregister during a callback
     * without affecting the current round. When the queue is empty, no copy is made and nothing is
     * called.
     */
    public void notifyChanged(NetworkUtils.NetworkState oldState, NetworkUtils.NetworkState state) {
        ConcurrentLinkedQueue<WeakReference<StateListener>> listeners = null;
        synchronized (stateListeners.listeners) {
            if (stateListeners.listeners.size() > 0) {
                listeners = new ConcurrentLinkedQueue<>(stateListeners.listeners);
            }
        }
        if (listeners != null) {
            for (WeakReference<StateListener> listenerRef : listeners) {
                // get() returns null once the listener has been garbage collected, so that entry
                // is passed over.
                Object listenerObj = listenerRef.get();
                if (listenerObj != null) {
                    StateListener listener = (StateListener) listenerObj;
                    try {
                        listener.onChanged(oldState, state);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        Log.e("crash", throwable.toString(), throwable);

                    }
                }
            }
        }

    }


    /**
     * Copies the queue and calls listeners the same way notifyChanged does, but invokes
     * onDisconnected.
     */
    public void notifyDisconnected(NetworkUtils.NetworkState state) {
        ConcurrentLinkedQueue<WeakReference<StateListener>> listeners = null;
        synchronized (stateListeners.listeners) {
            if (stateListeners.listeners.size() > 0) {
                listeners = new ConcurrentLinkedQueue<>(stateListeners.listeners);
            }
        }
        if (listeners != null) {
            for (WeakReference<StateListener> listenerRef : listeners) {
                Object listenerObj = listenerRef.get();
                if (listenerObj != null) {
                    StateListener listener = (StateListener) listenerObj;
                    try {
                        listener.onDisconnected(state);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        Log.e("crash", throwable.toString(), throwable);

                    }
                }
            }
        }

    }


    /**
     * Copies the queue and calls listeners the same way notifyChanged does, but invokes
     * onConnected.
     */
    public void notifyConnected(NetworkUtils.NetworkState state) {
        ConcurrentLinkedQueue<WeakReference<StateListener>> listeners = null;
        synchronized (stateListeners.listeners) {
            if (stateListeners.listeners.size() > 0) {
                listeners = new ConcurrentLinkedQueue<>(stateListeners.listeners);
            }
        }
        if (listeners != null) {
            for (WeakReference<StateListener> listenerRef : listeners) {
                Object listenerObj = listenerRef.get();
                if (listenerObj != null) {
                    StateListener listener = (StateListener) listenerObj;
                    try {
                        listener.onConnected(state);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        Log.e("crash", throwable.toString(), throwable);
                    }
                }
            }
        }

    }


    public static volatile NetworkEventDispatcher instance;

    /**
     * The field is volatile, so a thread that sees it non-null also sees the fully built object.
     */
    public static NetworkEventDispatcher getInstance() {
        if (instance == null) {
            synchronized (NetworkEventDispatcher.class) {
                if (instance == null) {
                    instance = new NetworkEventDispatcher();
                }
            }
        }
        return instance;
    }
}
