/*
 * Keeps the IPv4 and IPv6 address lists delivered by a NAC config, each with a current index, and
 * returns the address at that index. update rebuilds both lists while holding the write lock, and
 * the getCurrent methods read under the read lock, so those readers never see a list in the middle
 * of a rebuild. A lookup past the end of a list returns null instead of throwing.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

import android.text.TextUtils;

import netutils.AppCacheHolder;
import network.NacConfig;
import request.NetworkLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Nac下发的ip管理器
 */

public class NacManager {
    /**
     * Current position in v4Ips; clear resets it to 0. v6Index plays the same role for v6Ips.
     */
    public AtomicInteger v4Index;
    public AtomicInteger v6Index;
    public List<String> v4Ips;
    public List<String> v6Ips;
    public final ReentrantReadWriteLock lock;

    public NacManager() {
        AppCacheHolder.getDefaultServerDomain();
        lock = new ReentrantReadWriteLock();
        v4Index = new AtomicInteger(0);
        v6Index = new AtomicInteger(0);
        v4Ips = new ArrayList<>();
        v6Ips = new ArrayList<>();
    }

    public void update(NacConfig config, NacUpdateListener listener) {
        lock.writeLock().lock();
        try {
            // Old entries are dropped before loading, so an update replaces the lists instead of
            // merging into them.
            clear();
            loadV4Ips(config);
            loadV6Ips(config);

            if (v4Ips.isEmpty() && v6Ips.isEmpty()) {

            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Takes no lock itself; update and setNacList both call it while holding the write lock.
     */
    public void clear() {
        NetworkLogger.impl.i("NXNetwork_Network_NacManager", "clear()");
        v4Ips.clear();
        v6Ips.clear();
        v4Index.set(0);
        v6Index.set(0);
    }

    /**
     * 获取当前的v4 ip
     *
     * @return
     */
    public String getCurrentV4Ip() {
        // Many readers can hold the read lock at once, but they wait while an update holds the
        // write lock. Reading the index inside the lock keeps it consistent with the list.
        lock.readLock().lock();
        String res;
        try {
            res = getV4Ip(v4Index.get());
            String message = "getCurrentV4Ip() :" + res;
            NetworkLogger.impl.i("NXNetwork_Network_NacManager", message);
        } finally {
            lock.readLock().unlock();
        }
        return res;
    }

    /**
     * 获取当前的v6 ip
     *
     * @return
     */
    public String getCurrentV6Ip() {
        lock.readLock().lock();
        String res;
        try {
            res = getV6Ip(v6Index.get());
            String message = "getCurrentV6Ip() :" + res;
            NetworkLogger.impl.i("NXNetwork_Network_NacManager", message);
        } finally {
            lock.readLock().unlock();
        }
        return res;
    }

    /**
     * Appends the config's "v4" list. A null config, or a missing or empty list, adds nothing. The
     * caller must hold the write lock.
     */
    public final void loadV4Ips(NacConfig config) {
        if (config != null) {
            List<String> res = config.ips.get("v4");
            if (res != null && !res.isEmpty()) {
                v4Ips.addAll(res);
            }
        }
        // Throws NullPointerException if NetworkInitializer.init has not yet set the coroutine
        // scope.
        Objects.requireNonNull(AppCacheHolder.coroutineScope);
        if (!TextUtils.isEmpty(null) && !v4Ips.contains(null)) {
            v4Ips.add(null);
        }
    }


    public final void loadV6Ips(NacConfig config) {
        if (config != null) {
            List<String> res = config.ips.get("v6");
            if (res != null && !res.isEmpty()) {
                v6Ips.addAll(res);
            }
        }
        Objects.requireNonNull(AppCacheHolder.coroutineScope);
        if (!TextUtils.isEmpty(null) && !v6Ips.contains(null)) {
            v6Ips.add(null);
        }
    }

    /**
     * 按索引获取v4 ip，越界时返回null
     *
     * @param index ip索引
     * @return
     */
    public final String getV4Ip(int index) {
        // For example, with 2 entries index 2 is greater than 1 and returns null; with an empty
        // list even index 0 returns null, because size minus 1 is -1.
        if (index > v4Ips.size() - 1) {
            return null;
        }
        return v4Ips.get(index);
    }

    public final String getV6Ip(int index) {
        if (index > v6Ips.size() - 1) {
            return null;
        }
        return v6Ips.get(index);
    }


}
