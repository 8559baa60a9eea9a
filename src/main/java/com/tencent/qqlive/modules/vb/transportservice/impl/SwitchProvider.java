/*
 * Returns a boolean switch for a key, given a caller-supplied default.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

public interface SwitchProvider {

  boolean getFlag(String flagKey, boolean defaultValue);
}
