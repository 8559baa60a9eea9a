/*
 * Abstract KeyValueStore base that keeps, for each key, a map from storage listeners to their
 * KvObservers; listener keys are weak, so collected listeners drop out.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import app.keyvalue.KvObserver;
import java.util.HashMap;
import java.util.WeakHashMap;

public abstract class BaseListenerRegistry implements KeyValueStore {
    public final HashMap<String, WeakHashMap<StorageListener, KvObserver>> listenerMap;

    public BaseListenerRegistry(KvServiceAdapter adapter) {
        this.listenerMap = new HashMap<>();
    }

}
