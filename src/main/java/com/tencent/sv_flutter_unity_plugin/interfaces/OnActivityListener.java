/*
 * Receives low-memory signals, where onTrimMemory passes the platform's trim level as an int.
 */
package com.tencent.sv_flutter_unity_plugin.interfaces;

public interface OnActivityListener {
    void lowMemory();
    void onTrimMemory(int level);

}
