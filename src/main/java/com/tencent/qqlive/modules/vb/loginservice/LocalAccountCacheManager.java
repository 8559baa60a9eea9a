/*
 * Keeps the locally remembered login accounts in a thread-safe list. The list is loaded once from
 * the app key-value store on construction and written back whole under a single key after each
 * token update. Updates find entries by login type and video user id, and replace only the wrapped
 * login info, so each entry keeps its original last login time.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import androidx.annotation.Nullable;

import cache.AppCacheHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 本地最近登录账号缓存管理，需要缓存的账号数据有：
 * 1. 账号信息
 * 2. 本地账号最近一次登录时间，需要用于清理过期数据
 */
public class LocalAccountCacheManager {
    /**
     * 缓存数据
     */
    public final CopyOnWriteArrayList<VBLocalAccountInfo> accountList = new CopyOnWriteArrayList<>();

    private static final String LOCAL_ACCOUNT_KEY = "vb_loginservice_local_account_info_list";

    public LocalAccountCacheManager() {
        // If the store is not yet available or holds nothing under the key, the list simply starts
        // empty.
        KeyValueStore storage = AppCacheHolder.keyValueStore;
        CacheBean cache = storage == null ? null : storage.get(LOCAL_ACCOUNT_KEY, CacheBean.class);
        if (cache != null && cache.getDataList() != null) {
            accountList.addAll(cache.getDataList());
        }
    }

    /**
     * 刷新本地账号中登录信息的token信息
     *
     * @param loginAccountInfo 最新的登录账号信息
     */
    public void updateLoginAccountInfo(@Nullable VBLoginAccountInfo loginAccountInfo) {
        if (loginAccountInfo == null) {
            return;
        }
        // Every matching entry gets the new login info, not just the first one found.
        for (int i = 0; i < accountList.size(); i++) {
            VBLocalAccountInfo localAccountInfo = accountList.get(i);
            if (localAccountInfo != null && localAccountInfo.isSameAccount(loginAccountInfo)) {
                localAccountInfo.setVBLoginAccountInfo(loginAccountInfo);
            }
        }
        // The whole list is persisted even when no entry matched, so after any non-null update the
        // stored copy mirrors memory.
        AppCacheHolder.put(LOCAL_ACCOUNT_KEY, new CacheBean(accountList));
    }

    public static class CacheBean {
        @Nullable
        private final List<VBLocalAccountInfo> dataList;

        public CacheBean(@Nullable List<VBLocalAccountInfo> dataList) {
            this.dataList = dataList;
        }

        @Nullable
        public List<VBLocalAccountInfo> getDataList() {
            return dataList;
        }
    }
}
