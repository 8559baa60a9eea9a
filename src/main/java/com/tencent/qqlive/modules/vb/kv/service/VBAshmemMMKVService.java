/*
 * Builds its store directly with MmkvImpl instead of taking it from KvStoreRegistry, using the
 * process name, main executor and exception reporter from VbkvConfig. The superclass constructor
 * calls init, which is a no-op here, and doInit then creates the store. isValid reports whether
 * that store was kept, and VBKVServiceFactory returns null when it was not.
 */
package com.tencent.qqlive.modules.vb.kv.service;

import android.content.Context;
import android.text.TextUtils;

import app.kv.KvExecutor;
import app.kv.KvStore;
import app.kv.KvStoreRegistry;
import app.kv.MmkvImpl;
import app.kv.VbkvConfig;
import app.support.PhotoHelper;

import com.tencent.raft.raftannotation.RServiceImpl;
import com.tencent.raft.raftframework.RAApplicationContext;

import java.util.HashMap;

@RServiceImpl(bindInterface = IVBAshmemMMKVService.class)
public class VBAshmemMMKVService extends VBMMKVService implements IVBAshmemMMKVService {

    public VBAshmemMMKVService() {
        this(RAApplicationContext.getGlobalContext().getContext(), "mmkv_inner_prefs_migrating_name");
    }

    public VBAshmemMMKVService(Context context, String name) {
        super(name);
        doInit(context, name);
    }

    @Override
    public void init(String name) {
        // 存储在 doInit 中创建
    }

    /**
     * Throws RuntimeException if the process name is empty or the executor or reporter is null, so
     * VbkvConfig must be filled first.
     */
    private void doInit(Context context, String name) {
        HashMap<String, KvStore> kvStores = KvStoreRegistry.stores;
        if (TextUtils.isEmpty(VbkvConfig.processName)) {
            throw new RuntimeException("VBKVInitTask#init must be called at first");
        }
        String processName = VbkvConfig.processName;
        final KvExecutor executor;
        if ((executor = VbkvConfig.mainExecutor) == null){
            throw new RuntimeException("VBKVInitTask#init must be called at first");
        }
        final PhotoHelper exceptionReporter;
        if ((exceptionReporter = VbkvConfig.exceptionReporter) == null) {
            throw new RuntimeException("VBKVInitTask#init must be called at first");
        }
        // 创建实际的 store 实现
        final MmkvImpl store = new MmkvImpl(context, name, processName, executor, exceptionReporter);
        // Without an mmkv handle the field stays null; every inherited method dereferences it, so
        // check isValid before use.
        mVBMMKV = store.mmkv != null ? store : null;
    }

    public boolean isValid() {
        return mVBMMKV != null;
    }
}
