/*
 * Extends the base account with four more values, an auth code plus an access token, open id and
 * expire time of its own, and fixes the login type to 0. It plugs into each base path: the Parcel
 * constructor and writeToParcel append the four fields after the base ones, the onFromJSON,
 * onToJSON and onSetData hooks read, write and copy them, and equals and hashCode fold them into
 * the base results.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

class VBLoginQQAccountInfo extends VBLoginAccountInfo {

    private static final String KEY_QQ_ACCESS_TOKEN = "QQAccessToken";
    private static final String KEY_QQ_AUTH_CODE = "authCode";
    private static final String KEY_QQ_EXPIRE_TIME = "QQExpireTime";
    private static final String KEY_QQ_OPEN_ID = "QQOpenId";
    /**
     * Shadows the base CREATOR, so unparcelling yields this subclass with its extra fields read.
     */
    public static final Parcelable.Creator<VBLoginQQAccountInfo> CREATOR = new Parcelable.Creator() {
        @Override
        public VBLoginQQAccountInfo createFromParcel(Parcel parcel) {
            return new VBLoginQQAccountInfo(parcel);
        }

        @Override
        public VBLoginQQAccountInfo[] newArray(int size) {
            return new VBLoginQQAccountInfo[size];
        }
    };
    private String mAuthCode;
    private String mQQAccessToken;
    private String mQQOpenId;
    private long mQQExpireTime;

    public VBLoginQQAccountInfo() {
        // Replaces the base default login type of -1 with 0.
        setLoginType(0);
    }

    public VBLoginQQAccountInfo(Parcel parcel) {
        // The base fields are read first by super, then these four in the order writeToParcel
        // appends them.
        super(parcel);
        this.mAuthCode = parcel.readString();
        this.mQQAccessToken = parcel.readString();
        this.mQQOpenId = parcel.readString();
        this.mQQExpireTime = parcel.readLong();
    }

    /**
     * Copies the base fields, and the four extras when info is also this class, through setData
     * and onSetData, then forces login type 0 over the copied value. With null info it returns
     * early, and the login type stays at the base default of -1.
     */
    public VBLoginQQAccountInfo(VBLoginAccountInfo info) {
        if (info == null) {
            return;
        }
        setData(info);
        setLoginType(0);
    }

    @Override // com.tencent.qqlive.modules.vb.loginservice.VBLoginAccountInfo
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof VBLoginQQAccountInfo)) {
            return false;
        }
        VBLoginQQAccountInfo other = (VBLoginQQAccountInfo) obj;
        // Both sides must be this class; the base comparison covers the shared fields, and
        // equalString treats null and empty extras as equal.
        return super.equals(obj) && VBLoginAccountInfo.equalString(this.mAuthCode, other.getQQAuthCode()) && VBLoginAccountInfo.equalString(this.mQQOpenId, other.getQQOpenId()) && VBLoginAccountInfo.equalString(this.mQQAccessToken, other.getQQAccessToken()) && this.mQQExpireTime == other.getQQExpireTime();
    }

    public String getQQAccessToken() {
        return this.mQQAccessToken;
    }

    public String getQQAuthCode() {
        return this.mAuthCode;
    }

    public long getQQExpireTime() {
        return this.mQQExpireTime;
    }

    public String getQQOpenId() {
        return this.mQQOpenId;
    }

    @Override // com.tencent.qqlive.modules.vb.loginservice.VBLoginAccountInfo
    public int hashCode() {
        // Continues the base hash with the four extra fields, in the same order equals compares
        // them.
        return (((((((super.hashCode() * 31) + VBLoginAccountInfo.stringHashCode(this.mAuthCode)) * 31) + VBLoginAccountInfo.stringHashCode(this.mQQOpenId)) * 31) + VBLoginAccountInfo.stringHashCode(this.mQQAccessToken)) * 31) + Long.valueOf(this.mQQExpireTime).hashCode();
    }

    @Override // com.tencent.qqlive.modules.vb.loginservice.VBLoginAccountInfo
    public boolean onFromJSON(JSONObject json) {
        if (json == null) {
            return false;
        }
        // With no fallback, optString turns missing keys into empty strings and optLong turns a
        // missing expire time into 0, so each parse overwrites every extra field.
        setQQAuthCode(json.optString(KEY_QQ_AUTH_CODE));
        setQQAccessToken(json.optString(KEY_QQ_ACCESS_TOKEN));
        setQQOpenId(json.optString(KEY_QQ_OPEN_ID));
        setQQExpireTime(json.optLong(KEY_QQ_EXPIRE_TIME));
        return true;
    }

    @Override // com.tencent.qqlive.modules.vb.loginservice.VBLoginAccountInfo
    public void onSetData(VBLoginAccountInfo info) {
        // Copies the extras only when the source is also this class; otherwise they keep their
        // current values.
        if (info instanceof VBLoginQQAccountInfo) {
            VBLoginQQAccountInfo qqInfo = (VBLoginQQAccountInfo) info;
            setQQAccessToken(qqInfo.getQQAccessToken());
            setQQOpenId(qqInfo.getQQOpenId());
            setQQAuthCode(qqInfo.getQQAuthCode());
            setQQExpireTime(qqInfo.getQQExpireTime());
        }
    }

    @Override // com.tencent.qqlive.modules.vb.loginservice.VBLoginAccountInfo
    public boolean onToJSON(JSONObject json) {
        if (json == null) {
            return false;
        }
        try {
            // A null value removes the key in Android's JSONObject, so a null auth code or token
            // is left out and read back by onFromJSON as an empty string.
            json.put(KEY_QQ_AUTH_CODE, getQQAuthCode());
            json.put(KEY_QQ_ACCESS_TOKEN, getQQAccessToken());
            json.put(KEY_QQ_OPEN_ID, getQQOpenId());
            json.put(KEY_QQ_EXPIRE_TIME, getQQExpireTime());
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setQQAccessToken(String qqAccessToken) {
        this.mQQAccessToken = qqAccessToken;
    }

    public void setQQAuthCode(String authCode) {
        this.mAuthCode = authCode;
    }

    public void setQQExpireTime(long qqExpireTime) {
        this.mQQExpireTime = qqExpireTime;
    }

    public void setQQOpenId(String qqOpenId) {
        this.mQQOpenId = qqOpenId;
    }

    @Override // com.tencent.qqlive.modules.vb.loginservice.VBLoginAccountInfo
    public String toString() {
        return super.toString() + "[AuthCode:" + this.mAuthCode + " qqopenid:" + this.mQQOpenId + " qqaccesstoken:" + this.mQQAccessToken + " qqexpiretime:" + this.mQQExpireTime + "]";
    }

    @Override // com.tencent.qqlive.modules.vb.loginservice.VBLoginAccountInfo, android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        // super writes the base fields first, and the four appended here must stay in the order
        // the Parcel constructor reads them.
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.mAuthCode);
        parcel.writeString(this.mQQAccessToken);
        parcel.writeString(this.mQQOpenId);
        parcel.writeLong(this.mQQExpireTime);
    }
}
