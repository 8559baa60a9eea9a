/*
 * Implements the key-value contract by forwarding each call to a KvStore held in mVBMMKV, normally
 * fetched from KvStoreRegistry by name. Writes go through KvStore methods, most of which take the
 * change-notification flag. Reads, removal, locking, flushing and counting call the store's mmkv
 * handle directly. The async object read posts a GetObjectTask to the handler of the store's
 * executor. init fills the field and is overridable, which lets VBAshmemMMKVService install its
 * own store.
 */
package com.tencent.qqlive.modules.vb.kv.service;

import android.content.SharedPreferences;

import app.kv.GetObjectTask;
import app.kv.KvExecutor;
import app.kv.KvStore;
import app.kv.KvStoreRegistry;

import com.tencent.raft.raftannotation.RServiceImpl;

import java.util.Set;

import app.keyvalue.KvObjectCallback;
import app.keyvalue.KvObserver;
import app.kv.observer.KvListener;
import util.handler.HandlerExecutor;

@RServiceImpl(bindInterface = IVBKVService.class)
public class VBMMKVService implements IVBKVService{
    /**
     * Every method dereferences this without a null check, so it must hold a store before any
     * call.
     */
    public KvStore mVBMMKV;

    public VBMMKVService(String name) {
        // init is overridable and runs from this constructor, so a subclass override executes
        // before the subclass constructor body.
        init(name);
    }

    public VBMMKVService() {
        // Opens the store named by VBKVServiceFactory.defaultName; a package named a.b gives
        // "a.b_preferences".
        this(VBKVServiceFactory.defaultName());
    }

    public void init(String name) {
        mVBMMKV = KvStoreRegistry.getStore(name);
    }

    @Override
    public void putObjSync(String key, Object value) {
        // The flagless object writer passes false, so no change notification is requested;
        // putObjAsync below does the same.
        mVBMMKV.putObject(key, value, false);
    }

    @Override
    public void putObjAsync(String key, Object value, KvObjectCallback callback) {
        mVBMMKV.putAsync(key, value, callback, false);
    }

    @Override
    public void putObjSync(String key, Object value, boolean bNotifyChange) {
        mVBMMKV.putObject(key, value, bNotifyChange);
    }

    @Override
    public void putObjAsync(String key, Object value, KvObjectCallback callback, boolean bNotifyChange) {
        mVBMMKV.putAsync(key, value, callback, bNotifyChange);
    }

    @Override
    public void put(String key, int value) {
        // The only plain writer that calls a flagless store method; whether it notifies depends on
        // KvStore.putInt.
        mVBMMKV.putInt(key, value);
    }

    @Override
    public void put(String key, int value, boolean bNotifyChange) {
        mVBMMKV.putIntAndNotify(key, value, bNotifyChange);
    }

    @Override
    public void put(String key, byte value, boolean bNotifyChange) {
        // The byte is widened to int with its sign, e.g. (byte) -1 stays -1, and stored via the
        // int path, so getInteger reads it back.
        mVBMMKV.putIntAndNotify(key, value, bNotifyChange);
    }

    @Override
    public void put(String key, long value) {
        mVBMMKV.putLong(key, value, false);
    }

    @Override
    public void put(String key, long value, boolean bNotifyChange) {
        mVBMMKV.putLong(key, value, bNotifyChange);
    }

    @Override
    public void put(String key, double value) {
        mVBMMKV.putDouble(key, value, false);
    }

    @Override
    public void put(String key, double value, boolean bNotifyChange) {
        mVBMMKV.putDouble(key, value, bNotifyChange);
    }

    @Override
    public void put(String key, float value) {
        mVBMMKV.putFloat(key, value, false);
    }

    @Override
    public void put(String key, float value, boolean bNotifyChange) {
        mVBMMKV.putFloat(key, value, bNotifyChange);
    }

    @Override
    public void put(String key, boolean value) {
        mVBMMKV.putBoolean(key, value, false);
    }

    @Override
    public void put(String key, boolean value, boolean bNotifyChange) {
        mVBMMKV.putBoolean(key, value, bNotifyChange);
    }

    @Override
    public void put(String key, String value) {
        mVBMMKV.putString(key, value, false);
    }

    @Override
    public void put(String key, String value, boolean bNotifyChange) {
        mVBMMKV.putString(key, value, bNotifyChange);
    }

    @Override
    public void put(String key, byte[] value) {
        mVBMMKV.putBytes(key, value, false);
    }

    @Override
    public void put(String key, byte[] value, boolean bNotifyChange) {
        mVBMMKV.putBytes(key, value, bNotifyChange);
    }

    @Override
    public void putStringSet(String key, Set<String> value) {
        mVBMMKV.putStringSet(key, value, false);
    }

    @Override
    public void putStringSet(String key, Set<String> value, boolean bNotifyChange) {
        mVBMMKV.putStringSet(key, value, bNotifyChange);
    }

    @Override
    public <T> T getObjSync(String key, Class<T> c) {
        return mVBMMKV.getObject(key, c);
    }

    @Override
    public <T> void getObjAsync(String key, Class<T> c, KvListener<T> listener) {
        // The store is captured once, so the posted task uses it even if init later replaces
        // mVBMMKV.
        KvStore store = this.mVBMMKV;
        KvExecutor executor = store.executor;
        // Precondition: the store's executor must be a HandlerExecutor, or the cast on the next
        // line throws ClassCastException; the read then runs later on that handler's thread.
        GetObjectTask task = new GetObjectTask(store, key, c, listener);
        ((HandlerExecutor) executor).handler.post(task);
    }

    @Override
    public byte[] getBytes(String key) {
        return mVBMMKV.mmkv.decodeBytes(key);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return mVBMMKV.mmkv.getString(key, defaultValue);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return mVBMMKV.mmkv.getStringSet(key, defaultValue);
    }

    @Override
    public int getInteger(String key, int defaultValue) {
        return  mVBMMKV.mmkv.getInt(key, defaultValue);
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        // decodeDouble is used because the SharedPreferences-style getters include no double
        // variant.
        return mVBMMKV.mmkv.decodeDouble(key, defaultValue);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return mVBMMKV.mmkv.getFloat(key, defaultValue);
    }

    @Override
    public boolean getBool(String key, boolean defaultValue) {
        return mVBMMKV.mmkv.getBoolean(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return mVBMMKV.mmkv.getLong(key, defaultValue);
    }

    @Override
    public String[] allKeys() {
        return mVBMMKV.mmkv.allKeys();
    }

    @Override
    public boolean containsKey(String key) {
        return mVBMMKV.mmkv.containsKey(key);
    }

    @Override
    public void remove(String key) {
        // Removal and clear go straight to mmkv, so no change flag is passed.
        mVBMMKV.mmkv.remove(key);
    }

    @Override
    public void clear() {
        mVBMMKV.mmkv.clear();
    }

    @Override
    public void lock() {
        mVBMMKV.mmkv.lock();
    }

    @Override
    public boolean tryLock() {
        return mVBMMKV.mmkv.tryLock();
    }

    @Override
    public void unlock() {
        mVBMMKV.mmkv.unlock();
    }

    @Override
    public synchronized boolean registerListener(KvObserver observer) {
        return mVBMMKV.addObserver(observer);
    }

    @Override
    public synchronized boolean unRegisterListener(KvObserver observer) {
        return mVBMMKV.removeObserver(observer);
    }

    @Override
    public String getName() {
        // Reports the store's fileName field, not the name given to the constructor.
        return mVBMMKV.fileName;
    }

    @Override
    public void apply() {
        mVBMMKV.mmkv.apply();
    }

    @Override
    public void commit() {
        mVBMMKV.mmkv.commit();
    }

    @Override
    public void trim() {
        KvStore store = this.mVBMMKV;
        // Only trim catches exceptions; a failure goes to the store's exceptionReporter and the
        // call returns normally.
        try {
            store.mmkv.trim();
        } catch (Exception e) {
            store.exceptionReporter.logKvException(e);
        }
    }

    @Override
    public long count() {
        return mVBMMKV.mmkv.count();
    }

    @Override
    public void importFromSharedPreferences(SharedPreferences sp) {
        mVBMMKV.mmkv.importFromSharedPreferences(sp);
    }
}
