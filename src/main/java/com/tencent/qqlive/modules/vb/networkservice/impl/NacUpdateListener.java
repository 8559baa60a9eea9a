package com.tencent.qqlive.modules.vb.networkservice.impl;

/**
 * Nac ip配置更新
 */
public interface NacUpdateListener {
}
