/*
 * Each message arrives as one string, and the listener returns nothing.
 */
package com.tencent.sv_flutter_unity_plugin.interfaces;

/**
 * android层接收unity层发送的消息
 **/
public interface UnityEventListener {
  void onMessage(String message);
}
