package com.tencent.qqlive.modules.vb.loginservice;

/**
 * 标记接口
 */
public interface LoginMarker {
}
