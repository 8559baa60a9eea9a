/*
 * Implementations take a single string per call and return nothing to the caller.
 */
package com.tencent.sv_flutter_unity_plugin.interfaces;

/**
 * android层发送消息给unity
 **/
public interface IAndroidCallUnity {
  void SendMessage(String msg);
}
