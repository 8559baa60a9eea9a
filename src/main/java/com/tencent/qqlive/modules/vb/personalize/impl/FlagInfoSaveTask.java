/*
 * Runnable that writes one flag info object synchronously to the key-value store under the flag
 * key, through PersonalizeManager's static host.
 */
package com.tencent.qqlive.modules.vb.personalize.impl;

import com.tencent.qqlive.modules.vb.personalize.export.VBFlagInfo;

import app.personalize.PersonalizeHostImpl;

public class FlagInfoSaveTask implements Runnable {

    public final VBFlagInfo flagInfo;

    /**
     * The manager argument is not kept, because run uses the static host.
     */
    public FlagInfoSaveTask(PersonalizeManager manager, VBFlagInfo flagInfo) {
        this.flagInfo = flagInfo;
    }

    @Override
    public void run() {
        ((PersonalizeHostImpl) PersonalizeManager.host).kvService.putObjSync("vb_personalize_flag_info", flagInfo, true);
    }
}
