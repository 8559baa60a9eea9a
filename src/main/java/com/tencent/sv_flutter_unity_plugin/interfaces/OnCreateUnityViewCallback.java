/*
 * Single no-argument callback, onReady, with no data passed to the listener.
 */
package com.tencent.sv_flutter_unity_plugin.interfaces;

public interface  OnCreateUnityViewCallback {
  void onReady();

}
