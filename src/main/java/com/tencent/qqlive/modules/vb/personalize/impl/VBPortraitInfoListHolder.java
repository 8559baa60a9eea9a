/*
 * Package-private wrapper that lets a portrait info list be stored and read back as one object
 * under a single key.
 */
package com.tencent.qqlive.modules.vb.personalize.impl;

import com.tencent.qqlive.modules.vb.personalize.export.VBPortraitInfo;

import java.util.List;

class VBPortraitInfoListHolder {
    public List<VBPortraitInfo> portraitInfoList;

    public VBPortraitInfoListHolder() {}
}
