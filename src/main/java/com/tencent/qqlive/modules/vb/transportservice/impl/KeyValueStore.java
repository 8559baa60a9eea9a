/*
 * Writes a string value under a string key, together with a boolean block flag.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

public interface KeyValueStore {
  void put(String key, String value, boolean block);
}
