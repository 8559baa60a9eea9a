/*
 * Adapts a key-value service to the storage API of the base listener registry. Reads and writes of
 * strings and objects go straight to the service. Each storage listener is wrapped in a key
 * observer, which is registered with the service and also kept in listenerMap. That map is keyed
 * first by storage key and then weakly by listener.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import com.tencent.qqlive.modules.vb.kv.service.IVBKVService;
import app.keyvalue.KvObserver;
import java.util.WeakHashMap;

public final class KvServiceAdapter extends BaseListenerRegistry {
    public final IVBKVService kvService;

    public KvServiceAdapter(IVBKVService kvService) {
        super(null);
        this.kvService = kvService;
    }

    @Override
    public void put(String key, Object value) {
        kvService.putObjSync(key, value);
    }

    @Override
    public <T> T get(String key, Class<T> clz) {
        return kvService.getObjSync(key, clz);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return kvService.getString(key, defaultValue);
    }

    @Override
    public void putString(String key, String value) {
        kvService.put(key, value, true);
    }

    @Override
    public boolean registerListener(String key, final StorageListener listener) {
        //保存上一层回调与下一层回调的映射关系
        KvObserver observer = new KvObserver(key) {
            @Override
            public void onRemoved() {
                listener.onKeyRemoved(this.key);
            }

            @Override
            public void onChanged() {
                listener.onKeyChanged(this.key, this.value);
            }
        };
        // listenerMap is locked while it is read and updated. If the listener is already present
        // under this key, its earlier observer stays in the map, but the new observer is still
        // registered with the service below.
        synchronized (listenerMap) {
            WeakHashMap<StorageListener, KvObserver> pairs = listenerMap.get(key);
            if (pairs != null) {
                if (!pairs.containsKey(listener)) {
                    pairs.put(listener, observer);
                }
            } else {
                pairs = new WeakHashMap<>();
                pairs.put(listener, observer);
                listenerMap.put(key, pairs);
            }
        }
        return kvService.registerListener(observer);
    }
}
