/*
 * Runnable that fills each of PersonalizeManager's four static caches from the key-value store,
 * but only those that are still null. Each value is checked and loaded under its own lock, which
 * is the same lock getPortraitInfoList uses for the portrait list, so a load here and a lazy load
 * there never both read and overwrite. Values already set by an observer or by an earlier load are
 * left as they are. The host must be a PersonalizeHostImpl, or each cast throws
 * ClassCastException.
 */
package com.tencent.qqlive.modules.vb.personalize.impl;

import com.tencent.qqlive.modules.vb.personalize.export.VBBucketInfo;
import com.tencent.qqlive.modules.vb.personalize.export.VBFlagInfo;
import com.tencent.qqlive.modules.vb.personalize.export.VBUserStatusInfo;

import app.personalize.PersonalizeHostImpl;

/**
 * 从持久化存储加载尚未缓存的个性化数据
 */
public final class PersonalizeLoadTask implements Runnable {

    public final PersonalizeHost host;

    public PersonalizeLoadTask(PersonalizeHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        // The null check is made inside the lock because another thread may have filled the field
        // after this task started.
        synchronized (PersonalizeManager.bucketLock) {
            if (PersonalizeManager.bucketInfo == null) {
                PersonalizeManager.bucketInfo = ((PersonalizeHostImpl) host).kvService.getObjSync("vb_personalize_bucket_info", VBBucketInfo.class);
            }
        }
        synchronized (PersonalizeManager.flagLock) {
            if (PersonalizeManager.flagInfo == null) {
                PersonalizeManager.flagInfo = ((PersonalizeHostImpl) host).kvService.getObjSync("vb_personalize_flag_info", VBFlagInfo.class);
            }
        }
        synchronized (PersonalizeManager.portraitLock) {
            if (PersonalizeManager.portraitInfoList == null) {
                VBPortraitInfoListHolder holder = ((PersonalizeHostImpl) host).kvService.getObjSync("vb_personalize_portrait_info_list", VBPortraitInfoListHolder.class);
                // If the store yields no holder, the list stays null and a later load or
                // getPortraitInfoList call can try again.
                if (holder != null) {
                    PersonalizeManager.portraitInfoList = holder.portraitInfoList;
                }
            }
        }
        synchronized (PersonalizeManager.userStatusLock) {
            if (PersonalizeManager.userStatusInfo == null) {
                PersonalizeManager.userStatusInfo = ((PersonalizeHostImpl) host).kvService.getObjSync("vb_personalize_user_status_info", VBUserStatusInfo.class);
            }
        }
    }
}
