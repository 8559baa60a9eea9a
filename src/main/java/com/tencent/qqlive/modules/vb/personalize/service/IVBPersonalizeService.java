package com.tencent.qqlive.modules.vb.personalize.service;

import com.tencent.qqlive.modules.vb.personalize.export.VBBucketInfo;
import com.tencent.qqlive.modules.vb.personalize.export.VBFlagInfo;
import com.tencent.qqlive.modules.vb.personalize.export.VBPortraitInfo;
import com.tencent.raft.raftannotation.RService;

import java.util.List;

/**
 * The user's personalization (experiment bucket, flags, portraits) that goes into every PB
 * request head.
 */
@RService(process = "ALL", scope = "Singleton")
public interface IVBPersonalizeService {
    /**
     * Registered with RAFT as a singleton in all processes. The three getters feed the bucket,
     * flag and portrait parts of the head.
     */
    VBBucketInfo getBucketInfo();

    VBFlagInfo getFlagInfo();

    List<VBPortraitInfo> getPortraitInfoList();
}
