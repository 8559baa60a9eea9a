/*
 * Single callback that receives a session result and its response data.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

import session.SessionResult;

public interface SessionCallback {

    void onCallback(SessionResult sessionResult, com.arthenica.ffmpegkit.PbResponseData session);
}
