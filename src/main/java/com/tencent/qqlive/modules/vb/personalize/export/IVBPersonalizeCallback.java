package com.tencent.qqlive.modules.vb.personalize.export;

import java.util.List;

/**
 * Told when a personalization record changes in storage (PersonalizeManager's observers).
 */
public interface IVBPersonalizeCallback {
    void onBucketInfoUpdated(VBBucketInfo bucketInfo);

    void onFlagInfoUpdated(VBFlagInfo flagInfo);

    /**
     * Portraits arrive as a list, unlike the other records, which each arrive as one object.
     */
    void onPortraitInfoUpdated(List<VBPortraitInfo> portraitInfoList);

    void onUserStatusInfoUpdated(VBUserStatusInfo userStatusInfo);
}
