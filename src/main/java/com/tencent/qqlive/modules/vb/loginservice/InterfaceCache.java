/*
 * Caches IInterface objects by name in a ConcurrentHashMap, which needs no outer lock and rejects
 * null keys and values.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.os.IInterface;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 按名称缓存 IInterface 对象
 */
public class InterfaceCache<E extends IInterface> {
    public final ConcurrentHashMap<String, E> cache;

    /**
     * 构造函数，初始化缓存容器
     */
    public InterfaceCache() {
        this.cache = new ConcurrentHashMap<>();
    }
}
