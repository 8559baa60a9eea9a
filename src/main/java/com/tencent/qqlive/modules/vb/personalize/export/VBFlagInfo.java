/*
 * Plain holder for two flags, checking and debug-enabled, both printed field by field by toString.
 */
package com.tencent.qqlive.modules.vb.personalize.export;

public final class VBFlagInfo {
    public boolean mIsChecking;
    public boolean mIsDebugEnabled;

    @Override
    public String toString() {
        return "VBFlagInfo{" + "mIsChecking=" + mIsChecking + ", mIsDebugEnabled=" + mIsDebugEnabled + '}';
    }
}
