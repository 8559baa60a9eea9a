package com.tencent.qqlive.modules.vb.kv.service;

import com.tencent.raft.raftannotation.RService;

/**
 * The KV service over a store shared through anonymous shared memory.
 */
@RService(process = "ALL", scope = "Prototype")
public interface IVBAshmemMMKVService extends IVBKVService {
}
