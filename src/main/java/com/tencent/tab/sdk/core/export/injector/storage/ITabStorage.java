package com.tencent.tab.sdk.core.export.injector.storage;

/**
 * One named key-value store; lock and unlock guard a batch of changes across threads.
 */
public interface ITabStorage {

    String[] allKeys();

    void clear();

    byte[] getByteArray(String key);

    long getLong(String key, long defValue);

    /**
     * Pair every lock with an unlock, in a finally block, so a failing batch does not leave the
     * store held.
     */
    void lock();

    void putByteArray(String key, byte[] array);

    void putLong(String key, long num);

    void remove(String key);

    void trim();

    void unlock();
}
