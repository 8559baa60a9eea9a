package com.tencent.qqlive.modules.vb.pb.impl;

import android.text.TextUtils;

import java.util.Map;

/**
 * The signed-in user as the request head last read it (PacketHeader.extras, the login service's stored info).
 */
public final class PbEnvironment {
    public static final PbEnvironment INSTANCE = new PbEnvironment();

    /** The video user id, or 0 when no user is signed in. */
    public long getUserId() {
        Map<String, String> info = PacketHeader.extras;
        String userId = info == null ? null : info.get("vb_wrapperloginservice_videouserid");
        // A missing or empty id gives 0. A non-numeric id makes Long.parseLong throw
        // NumberFormatException.
        return TextUtils.isEmpty(userId) ? 0 : Long.parseLong(userId);
    }
}
