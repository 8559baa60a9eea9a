/*
 * Runnable that writes one bucket info object synchronously to the key-value store under the
 * bucket key, through PersonalizeManager's static host.
 */
package com.tencent.qqlive.modules.vb.personalize.impl;

import com.tencent.qqlive.modules.vb.personalize.export.VBBucketInfo;

import app.personalize.PersonalizeHostImpl;

public class BucketInfoSaveTask implements Runnable {

    public final VBBucketInfo bucketInfo;

    /**
     * The manager argument is not kept, because run reads the static host.
     */
    public BucketInfoSaveTask(PersonalizeManager manager, VBBucketInfo bucketInfo) {
        this.bucketInfo = bucketInfo;
    }

    @Override
    public void run() {
        ((PersonalizeHostImpl) PersonalizeManager.host).kvService.putObjSync("vb_personalize_bucket_info", bucketInfo, true);
    }
}
