/*
 * Pluggable logging sink with warning, debug, error and info levels, each taking a tag and a
 * message.
 */
package com.tencent.sv_flutter_unity_plugin.interfaces;

public interface IFUPluginLogger {

  void w(String tag, String message);

  void d(String tag, String message);

  void e(String tag, String message);

  void i(String tag, String message);
}
