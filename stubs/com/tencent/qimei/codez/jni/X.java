// Stand-in for the Falcon SDK's native bridge com.tencent.qimei.codez.jni.X (its native library).
// No native library is loaded here: the calls the SDK's Java side makes do nothing.
package com.tencent.qimei.codez.jni;

public class X {
    public static void setActivityVisible() {
    }
}
