/*
 * Wraps a login account together with the time it was recorded on this device, and makes the pair
 * Parcelable. Login type, video user id and overdue state are read through the wrapped account,
 * which must be non-null. isSameAccount and hashCode use only the type and user id, while equals
 * also compares the wrapped account and the time.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * 服务通用的账号信息
 */
public class VBLocalAccountInfo implements Parcelable {

    private VBLoginAccountInfo mVBLoginAccountInfo;

    private final long mLastLoginTime;

    public VBLocalAccountInfo(Parcel in) {
        this.mVBLoginAccountInfo = in.readParcelable(VBLoginAccountInfo.class.getClassLoader());
        // Fields are read in the same order that writeToParcel writes them: the account first,
        // then the time.
        this.mLastLoginTime = in.readLong();
    }

    public VBLocalAccountInfo(VBLoginAccountInfo accountInfo) {
        this.mVBLoginAccountInfo = accountInfo;
        // The time is fixed at construction, so replacing the wrapped account later does not
        // refresh it.
        this.mLastLoginTime = System.currentTimeMillis();
    }

    public long getLastLoginTime() {
        return mLastLoginTime;
    }

    public int getLoginType() {
        return mVBLoginAccountInfo.getLoginType();
    }

    public long getVuid() {
        return mVBLoginAccountInfo.getVideoUserId();
    }

    public boolean isOverdue() {
        return mVBLoginAccountInfo.isOverdue();
    }

    public VBLoginAccountInfo getLoginAccountInfo() {
        return mVBLoginAccountInfo;
    }

    /**
     * 是否超过一定天数没登录了
     *
     * @param days 过期时长，单位天
     * @return true表示过期
     */
    public boolean isExpired(int days) {
        // With days = 30, an entry recorded exactly 30 days ago already counts as expired; with
        // days = 0, every entry recorded up to now counts as expired.
        return System.currentTimeMillis() - mLastLoginTime >= TimeUnit.DAYS.toMillis(days);
    }

    public static final Creator<VBLocalAccountInfo> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new VBLocalAccountInfo(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new VBLocalAccountInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 是否同一账号，主要判断本地账号和输入的登录账号是否同一账号
     *
     * @param accountInfo 待判定的登录账号
     */
    public boolean isSameAccount(@Nullable VBLoginAccountInfo accountInfo) {
        if (accountInfo == null) {
            return false;
        }
        // Matches on login type and video user id only, so an entry holding older tokens for the
        // same user still counts as the same account.
        return getLoginType() == accountInfo.getLoginType() && getVuid() == accountInfo.getVideoUserId();
    }

    public void setVBLoginAccountInfo(@NonNull VBLoginAccountInfo loginAccountInfo) {
        this.mVBLoginAccountInfo = loginAccountInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mVBLoginAccountInfo, flags);
        dest.writeLong(this.mLastLoginTime);
    }

    @Override
    public String toString() {
        return "VBLocalAccountInfo{" +
                "mVBLoginAccountInfo=" + mVBLoginAccountInfo +
                ", mLastLoginTime=" + mLastLoginTime +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VBLocalAccountInfo that = (VBLocalAccountInfo) o;
        return mLastLoginTime == that.mLastLoginTime && mVBLoginAccountInfo.equals(that.mVBLoginAccountInfo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mVBLoginAccountInfo.getLoginType(), mVBLoginAccountInfo.getVideoUserId());
    }
}
