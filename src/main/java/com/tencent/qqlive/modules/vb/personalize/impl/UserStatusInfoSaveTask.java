/*
 * Runnable that writes one user status info object synchronously to the key-value store under the
 * user status key, through PersonalizeManager's static host.
 */
package com.tencent.qqlive.modules.vb.personalize.impl;

import com.tencent.qqlive.modules.vb.personalize.export.VBUserStatusInfo;

import app.personalize.PersonalizeHostImpl;

public class UserStatusInfoSaveTask implements Runnable {
    public final VBUserStatusInfo userStatusInfo;

    /**
     * The manager argument is ignored, because run reads PersonalizeManager.host instead.
     */
    public UserStatusInfoSaveTask(PersonalizeManager manager, VBUserStatusInfo userStatusInfo) {
        this.userStatusInfo = userStatusInfo;
    }

    @Override
    public void run() {
        ((PersonalizeHostImpl) PersonalizeManager.host).kvService.putObjSync("vb_personalize_user_status_info", userStatusInfo, true);
    }
}
