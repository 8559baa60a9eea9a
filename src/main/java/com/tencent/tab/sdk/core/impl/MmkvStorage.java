/*
 * Storage adapter that implements ITabStorage on top of a single MMKV instance opened by
 * identifier. Every method forwards straight to the matching MMKV call and adds no caching,
 * validation or conversion, so the behaviour on missing keys and for locking is MMKV's own.
 */
package com.tencent.tab.sdk.core.impl;

import com.tencent.mmkv.MMKV;
import com.tencent.tab.sdk.core.export.injector.storage.ITabStorage;

public final class MmkvStorage implements ITabStorage {

    public final MMKV mmkv;

    public MmkvStorage(String identifier) {
        // The instance is opened once per adapter, and all later reads and writes go to this same
        // MMKV store.
        this.mmkv = MMKV.mmkvWithID(identifier, 2);
    }

    @Override
    public String[] allKeys() {
        return this.mmkv.allKeys();
    }

    @Override
    public void clear() {
        this.mmkv.clear();
    }

    @Override
    public byte[] getByteArray(String key) {
        // MMKV returns null when the key has no stored bytes.
        return this.mmkv.decodeBytes(key);
    }

    @Override
    public long getLong(String key, long defValue) {
        // MMKV returns defValue when the key is absent.
        return this.mmkv.decodeLong(key, defValue);
    }

    @Override
    public void lock() {
        // Callers must pair this with unlock, which releases the same MMKV lock.
        this.mmkv.lock();
    }

    @Override
    public void putByteArray(String key, byte[] array) {
        this.mmkv.encode(key, array);
    }

    @Override
    public void putLong(String key, long num) {
        this.mmkv.encode(key, num);
    }

    @Override
    public void remove(String key) {
        this.mmkv.remove(key);
    }

    @Override
    public void trim() {
        this.mmkv.trim();
    }

    @Override
    public void unlock() {
        this.mmkv.unlock();
    }
}
