/*
 * Key-value storage contract: plain and string writes, string and typed reads, and per-module
 * change listeners whose registration returns a boolean.
 */
package com.tencent.qqlive.modules.vb.loginservice;

/**
 * KeyValue 存储接口
 */
public interface KeyValueStore {

    void put(String key, Object value);

    void putString(String key, String value);

    String getString(String key, String value);

    <T> T get(String resultKey, Class<T> tClass);

    /**
     * 注册监听
     */
    boolean registerListener(String moduleName, StorageListener listener);
}
