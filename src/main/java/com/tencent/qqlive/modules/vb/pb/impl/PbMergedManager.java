package com.tencent.qqlive.modules.vb.pb.impl;

/**
 * The PB service's merged manager; only its type is named (app.util2.Assertions.pbManager).
 */
public class PbMergedManager {
}
