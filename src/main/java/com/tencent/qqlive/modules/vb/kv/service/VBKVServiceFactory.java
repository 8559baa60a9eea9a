/*
 * Static factories that substitute a default name for a null or empty one and return either a
 * registry-backed VBMMKVService or a directly built ashmem variant.
 */
package com.tencent.qqlive.modules.vb.kv.service;

import android.text.TextUtils;

import com.tencent.raft.raftframework.RAApplicationContext;

/**
 * Factory to get VBKV Service
 */
public class VBKVServiceFactory {

    public static IVBAshmemMMKVService createAshmemMMKVService(String name) {
        if (TextUtils.isEmpty(name)) {
            name = "mmkv_inner_prefs_migrating_name";
        }
        VBAshmemMMKVService service = new VBAshmemMMKVService(RAApplicationContext.getGlobalContext().getContext(), name);
        // Returns null rather than a service whose store handle was never created.
        return !service.isValid() ? null : service;
    }

    public static IVBKVService create(String name) {
        if (TextUtils.isEmpty(name)) {
            name = defaultName();
        }
        return new VBMMKVService(name);
    }

    /**
     * The store used when no name is given: "<package>_preferences".
     */
    public static String defaultName() {
        return RAApplicationContext.getGlobalContext().getContext().getPackageName() + "_preferences";
    }
}
