package com.tencent.rdelivery.reshub.core;

import com.tencent.raft.standard.log.IRLog;

/**
 * The ResHub core's shared state.
 */
public class ResHubCore {
    public static final ResHubCore instance = new ResHubCore();
    public static IRLog logger;
}
