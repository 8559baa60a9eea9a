/*
 * Two flags, checking and debug-enabled; toString labels them as mIsChecking and mIsDebugEnabled
 * under VBFlagInfo.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

final public class VBFlagInfo2 {

    public boolean isChecking;
    public boolean isDebugEnabled;

    @Override
    public String toString() {
        return "VBFlagInfo{" +
                "mIsChecking=" + isChecking +
                ", mIsDebugEnabled=" + isDebugEnabled +
                '}';
    }
}
