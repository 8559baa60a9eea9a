package com.tencent.qqlive.modules.vb.pb.impl;

import app.ui.RejectPolicy;

/**
 * The PB service's common config (app ids, session, extra head fields) and debug flag, set by
 * PbServiceInitializer.initialize.
 */
public class PbConfigHolder {
    /**
     * Null until PbServiceInitializer.initialize sets it, and readers such as AppConfig.getGuid
     * dereference it.
     */
    public static RejectPolicy commonConfig;
    public static boolean debugMode;
}
