/*
 * Runnable that wraps a portrait info list in a VBPortraitInfoListHolder and writes it
 * synchronously to the store under the portrait list key.
 */
package com.tencent.qqlive.modules.vb.personalize.impl;

import java.util.List;

import app.personalize.PersonalizeHostImpl;

public class PortraitInfoSaveTask implements Runnable {

    public final List portraitInfoList;

    public PortraitInfoSaveTask(PersonalizeManager manager, List portraitInfoList) {
        this.portraitInfoList = portraitInfoList;
    }

    @Override
    public void run() {
        // The list is stored inside a holder, the same type that the load task and the manager
        // read back for this key.
        VBPortraitInfoListHolder holder = new VBPortraitInfoListHolder();
        holder.portraitInfoList = portraitInfoList;
        ((PersonalizeHostImpl) PersonalizeManager.host).kvService.putObjSync("vb_personalize_portrait_info_list", holder, true);
    }
}
