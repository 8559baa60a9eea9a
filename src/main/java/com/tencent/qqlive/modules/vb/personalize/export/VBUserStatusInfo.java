/*
 * Plain holder for user status data: a session code, a special-zone flag, an expiry time and a
 * status key, all printed by toString.
 */
package com.tencent.qqlive.modules.vb.personalize.export;

public class VBUserStatusInfo {
    public String mSessionCode;
    public boolean mIsSpecialZone;
    public long mExpiredTime;
    public String mUserStatusKey;

    @Override
    public String toString() {
        return "VBUserStatusInfo{" + "mSessionCode='" + mSessionCode + '\'' + ", mIsSpecialZone=" + mIsSpecialZone+ ", mExpiredTime=" + mExpiredTime + ", mUserStatusKey='" + mUserStatusKey + '\'' + '}';
    }
}
