/*
 * Declares the key-value store contract, registered for all processes with Prototype scope rather
 * than as a singleton. Writers come in pairs: a plain form and one taking bNotifyChange. In
 * VBMMKVService the flag is forwarded, and every plain form except the int one passes false. Typed
 * readers take a fallback value, and objects are read synchronously or through a listener. The
 * remaining calls lock, observe, flush, trim, count or import.
 */
package com.tencent.qqlive.modules.vb.kv.service;

import android.content.SharedPreferences;

import com.tencent.raft.raftannotation.RService;

import java.util.Set;

import app.keyvalue.KvObjectCallback;
import app.keyvalue.KvObserver;
import app.kv.observer.KvListener;

/**
 * KV应用层的接口服务
 */
@RService(process = "ALL", scope = "Prototype")
public interface IVBKVService {

    void putObjSync(String key, Object value);

    void putObjAsync(String key, Object value, KvObjectCallback callback);

    void putObjSync(String key, Object value, boolean bNotifyChange);

    void putObjAsync(String key, Object value, KvObjectCallback callback, boolean bNotifyChange);

    void put(String key, int value);

    void put(String key, int value, boolean bNotifyChange);

    /**
     * There is no plain byte writer; VBMMKVService widens the byte to int and stores it through
     * the flagged int call, so read it back with getInteger.
     */
    void put(String key, byte value, boolean bNotifyChange);

    void put(String key, long value);

    void put(String key, long value, boolean bNotifyChange);

    void put(String key, double value);

    void put(String key, double value, boolean bNotifyChange);

    void put(String key, float value);

    void put(String key, float value, boolean bNotifyChange);

    void put(String key, boolean value);

    void put(String key, boolean value, boolean bNotifyChange);

    void put(String key, String value);

    void put(String key, String value, boolean bNotifyChange);

    void put(String key, byte[] value);

    void put(String key, byte[] value, boolean bNotifyChange);

    void putStringSet(String key, Set<String> value);

    void putStringSet(String key, Set<String> value, boolean bNotifyChange);

    <T> T getObjSync(String key, Class<T> c);

    <T> void getObjAsync(String key, Class<T> c, KvListener<T> listener);

    /**
     * Takes no fallback value, unlike the other typed readers.
     */
    byte[] getBytes(String key);

    String getString(String key, String defaultValue);

    Set<String> getStringSet(String key, Set<String> values);

    int getInteger(String key, int defaultValue);

    double getDouble(String key, double defaultValue);

    float getFloat(String key, float defaultValue);

    boolean getBool(String key, boolean defaultValue);

    long getLong(String key, long defaultValue);

    String[] allKeys();

    boolean containsKey(String key);

    void remove(String key);

    void clear();

    /**
     * Pair each lock, and each tryLock that returned true, with unlock.
     */
    void lock();

    boolean tryLock();

    void unlock();

    boolean registerListener(KvObserver observer);

    boolean unRegisterListener(KvObserver observer);

    String getName();

    void apply();

    void commit();

    void trim();

    long count();

    /**
     * 尝试从 sp 中导入数据
     */
    void importFromSharedPreferences(SharedPreferences sp);
}
