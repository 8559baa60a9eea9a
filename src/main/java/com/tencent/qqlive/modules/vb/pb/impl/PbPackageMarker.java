package com.tencent.qqlive.modules.vb.pb.impl;

/**
 * 该接口作为封包拆包的标志
 */
public interface PbPackageMarker {
}
