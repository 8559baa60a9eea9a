package com.tencent.qqlive.modules.vb.unicmd.export;

import network.RequestError;
import result.NetworkResult;

/**
 * What a command is sent with: told of the command's result (error code 0 is success).
 */
public interface UniCmdRequestExtra {
    default void onFinish(RequestError error, NetworkResult result) {
    }
}
