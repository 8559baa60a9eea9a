package com.tencent.qqlive.modules.vb.networkservice.impl;

/**
 * The key-value storage hook that is required by init.
 */
public interface NetworkKvImpl {


}
